/*
 * Binds a menu list of string-keyed maps. Each row shows the text under KEY_STRING and an icon
 * picked by row position from a fixed table, with a divider below every row except the last.
 */
package com.dorvitix.dorvitixBC.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.shop.adapter.base.AbListBaseAdapter;
import com.dorvitix.dorvitixBC.shop.adapter.base.AbsViewHolder;

import java.util.List;
import java.util.Map;

public class MenuListAdapter extends AbListBaseAdapter<List<Map<String, Object>>> {
    public static final String KEY_STRING = "tv";
    public static final String KEY_ICON = "icon";

    public MenuListAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    /**
     * Row i uses icon[i], so the row order must match these three drawables and the list must hold
     * no more than three rows.
     */
    int[] icon = {R.drawable.icon_merchandise_control, R.drawable.icon_group_management,
            R.drawable.icon_set_up};

    @Override protected void setViewData(int position, AbsViewHolder holder, Object objItem) {
        Map<String, Object> data = (Map<String, Object>) objItem;
        ((ViewHolder) holder).tv.setText((CharSequence) data.get(KEY_STRING));
        ((ViewHolder) holder).icon.setImageResource(icon[position]);
        // With three rows, getCount() - 1 is 2, so positions 0 and 1 show the divider and position
        // 2 hides it.
        if (position == getCount() - 1) {
            ((ViewHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the icon, text and divider views in the shop_item_menu_list layout that setView
     * inflates.
     */
    @Override protected AbsViewHolder setViewHolder(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.shop_item_menu_icon);
        viewHolder.tv = (TextView) convertView.findViewById(R.id.shop_item_menu_tv);
        viewHolder.divider = convertView.findViewById(R.id.divider_view);
        return viewHolder;
    }

    @Override protected View setView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(context)
                .inflate(R.layout.shop_item_menu_list, parent, false);
    }

    private class ViewHolder extends AbsViewHolder {
        TextView tv;
        ImageView icon;
        View divider;
    }
}
