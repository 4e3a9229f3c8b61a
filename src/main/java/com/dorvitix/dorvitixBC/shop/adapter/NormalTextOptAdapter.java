/*
 * Binds a list of string-keyed maps to rows showing the name under KEY_NAME and a delete label,
 * and sends taps on that label to opt with the row's position. opt is protected and empty here, so
 * a subclass that overrides it decides what a tap does.
 */
package com.dorvitix.dorvitixBC.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.adapter.base.AbListBaseAdapter;
import com.dorvitix.dorvitixBC.shop.adapter.base.AbsViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 带删除按钮的文字列表
 */
public class NormalTextOptAdapter extends AbListBaseAdapter<List<Map<String, Object>>>
        implements View.OnClickListener {
    public static final String KEY_NAME = "name";
    public static final String KEY_ID = "id";

    public NormalTextOptAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    @Override protected void setViewData(final int position, AbsViewHolder holder,
            Object objItem) {
        ViewHolder vh = (ViewHolder) holder;
        Map<String, Object> data = (Map<String, Object>) objItem;
        vh.name.setText((CharSequence) data.get(KEY_NAME));
        // The position is captured as final, so each bind installs a new listener carrying that
        // row's position and replaces any earlier listener on the label.
        vh.del.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                opt(position);
            }
        });
    }

    /**
     * Called on the main thread with the tapped row's position; the base version does nothing.
     */
    protected void opt(int position) {

    }

    @Override protected AbsViewHolder setViewHolder(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.name = (TextView) convertView.findViewById(R.id.name);
        viewHolder.del = (TextView) convertView.findViewById(R.id.del);
        return viewHolder;
    }

    @Override protected View setView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(context)
                .inflate(R.layout.shop_item_type_manager, parent, false);
    }

    private class ViewHolder extends AbsViewHolder {
        TextView name;
        TextView del;
    }

    /**
     * Label taps do not arrive here, since setViewData gives del its own listener; the del case
     * does nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del:
                break;
        }
    }

}
