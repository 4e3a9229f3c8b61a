/*
 * Binds string-keyed maps to rows showing a title, a price and a cover image, plus a delete label
 * that appears only while the adapter is in the open state. switchState moves between open and
 * closed and redraws the list. A tap on a delete label passes that row's position to the
 * OnChangeListener the caller set. Cover images load through Picasso and fall back to a default
 * drawable.
 */
package com.dorvitix.dorvitixBC.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.adapter.base.AbListBaseAdapter;
import com.dorvitix.dorvitixBC.shop.adapter.base.AbsViewHolder;
import com.dorvitix.dorvitixBC.shop.javabean.OnChangeListener;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.CoverHelper;

import java.util.List;
import java.util.Map;

public class NormalIconTextAdapter extends AbListBaseAdapter<List<Map<String, Object>>>
        implements View.OnClickListener {
    public static final String KEY_TITLE = "title";
    public static final String KEY_PRICE = "price";
    public static final String KEY_ICON = "icon";
    public static String KEY_ID = "id";

    public NormalIconTextAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    @Override protected void setViewData(int position, AbsViewHolder holder, Object objItem) {
        Map<String, Object> data = (Map<String, Object>) objItem;
        ViewHolder h = (ViewHolder) holder;
        h.title.setText((CharSequence) data.get(KEY_TITLE));
        h.price.setText((CharSequence) data.get(KEY_PRICE));
        // The delete label is shown only in the open state; it keeps a tag and listener either way.
        h.del.setVisibility(state == STATE_OPEN ? View.VISIBLE : View.GONE);
        // The tag carries this row's position to onClick, which casts it back to int; the adapter
        // itself is the one listener shared by every label.
        h.del.setTag(position);
        h.del.setOnClickListener(this);
        String cover = (String) data.get(KEY_ICON);
        // The cover string goes through CoverHelper.getCoverString_120 first, and an empty result
        // loads the default drawable instead of a URL.
        cover = CoverHelper.getCoverString_120(cover);

        if (!CommonUtil.isEmpty(cover)) {
            // default_sm shows while loading and replaces the image if the load fails.
            Picasso.with(context)
                    .load(cover)
                    .error(R.drawable.default_sm)
                    .placeholder(R.drawable.default_sm)
                    .into(h.icon);
        } else {
            Picasso.with(context).load(R.drawable.default_sm).into(h.icon);
        }
    }

    @Override protected AbsViewHolder setViewHolder(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
        viewHolder.title = (TextView) convertView.findViewById(R.id.title);
        viewHolder.price = (TextView) convertView.findViewById(R.id.price);
        viewHolder.del = (TextView) convertView.findViewById(R.id.del_tv);
        return viewHolder;
    }

    @Override protected View setView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(context)
                .inflate(R.layout.shop_fragment_item_goodslist, parent, false);
    }

    private class ViewHolder extends AbsViewHolder {
        ImageView icon;
        TextView title;
        TextView price;
        TextView del;
    }

    /**
     * Starts closed, so delete labels stay hidden until switchState(STATE_OPEN) is called.
     */
    private int state = STATE_CLOSE;
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSE = 2;

    public void switchState(int state) {
        // Passing the current state does nothing and skips a redraw; a new state redraws every row
        // so each delete label's visibility follows it.
        if (this.state == state) {
            return;
        }
        this.state = state;
        notifyDataSetChanged();
    }


    OnChangeListener onChangeListener;

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_tv://取消分类
                // Without a listener the tap is ignored; with one, onDel gets the position from
                // the tag set in setViewData.
                if (onChangeListener != null) {
                    onChangeListener.onDel((int) v.getTag());
                }
                break;
        }
    }

    public OnChangeListener getOnChangeListener() {
        return onChangeListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
}
