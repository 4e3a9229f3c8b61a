/*
 * A reusable ListView adapter base. getView asks the subclass for a new row with setView and for
 * its holder with setViewHolder only when no recycled row is given, and keeps the holder as the
 * row's tag. On every call, new row or recycled, it hands setViewData the holder and the item at
 * that position. setView must return the view that setViewHolder then searches.
 */
package com.dorvitix.dorvitixBC.shop.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a whole list T. Subclasses inflate a row in setView, find its views once in
 * setViewHolder (kept as the row's tag) and fill them in setViewData.
 */
public abstract class AbListBaseAdapter<T extends List<?>> extends BaseAdapter {

    protected Context context;
    /**
     * Private, so subclasses reach items only through getItem or the item passed to setViewData.
     */
    private T data;

    public AbListBaseAdapter(Context context, T data) {
        this.context = context;
        this.data = data;
    }

    protected abstract void setViewData(int position, AbsViewHolder holder, Object item);

    protected abstract AbsViewHolder setViewHolder(View convertView, int position);

    protected abstract View setView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder holder;
        if (convertView == null) {
            // setView always receives null here, so it must inflate a new row.
            convertView = setView(position, null, parent);
            holder = setViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (AbsViewHolder) convertView.getTag();
        }
        // The item arrives as an Object; the subclass casts it to its element type.
        setViewData(position, holder, getItem(position));
        return convertView;
    }
}
