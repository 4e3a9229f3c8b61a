/*
 * Draws one text row per dish group and marks the chosen group with a check image. The adapter
 * holds the caller's list by reference and shares one value, checkId, between check, getCheck and
 * getView. check stores the new id and asks the list to redraw, and each redrawn row compares its
 * group's id with checkId to show or hide the mark. Rows are reused through a ViewHolder kept as
 * the view's tag.
 */
package com.dorvitix.dorvitixBC.adapter.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.Menu.Disgroup.Gson_DishGroup;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.util.List;

/**
 * Single-choice list of dish groups. The row id is the group's id, so the id an item click
 * reports can be passed straight to check, and getCheck returns a group id (-1 when none).
 */
public class DishGroupAdapter extends BaseAdapter {

    Context context;
    List<Gson_DishGroup> data;
    /**
     * -1 means nothing is chosen; a row is marked only when its group id equals this value.
     */
    long checkId = -1;

    public DishGroupAdapter(Context context, List<Gson_DishGroup> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the previous choice and redraws the rows.
     */
    public void check(long id) {
        checkId = id;
        notifyDataSetChanged();
    }

    public long getCheck() {
        return checkId;
    }

    @Override
    public int getCount() {
        // When CommonUtil.isEmpty reports the list empty, the count is 0 and data.size() is not
        // reached.
        return CommonUtil.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A view is inflated and its two children looked up only when the list has no recycled row
        // to hand back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_restaurantlist, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.check_img);
            holder.textView = (TextView) view.findViewById(R.id.current_restaurant);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Gson_DishGroup group = data.get(position);
        holder.textView.setText(group.name);
        // The mark is set on every bind, because a recycled row keeps the state of the group it
        // showed before; with checkId 7, only the row of the group with id 7 shows it.
        holder.imageView.setVisibility(group.id == checkId ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
