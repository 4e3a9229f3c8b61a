/*
 * Binds bill history items to ListView rows, one row per item. A row layout is inflated only when
 * no recycled view is given, and its four text views are cached in a Hold stored as the view's
 * tag. getView fills each row from the item at that position: end date, currency ISO code, price,
 * and a settled or unsettled label.
 */
package com.dorvitix.dorvitixBC.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.BillHistoryData;

import java.util.List;

/**
 * 账单历史适配器
 */

public class BillHistoryAdapter extends BaseAdapter {
    Context context;
    List<BillHistoryData.Item> data;

    public BillHistoryAdapter(Context context,List<BillHistoryData.Item> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (data != null && !data.isEmpty()) {
            return data.size();
        }
        return 0;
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
        // New views get their Hold here, and recycled views reuse the one already in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_billhistory, parent, false);
            Hold hold = new Hold();
            hold.iso_txt = (TextView) convertView.findViewById(R.id.iso_txt);
            hold.price_txt = (TextView) convertView.findViewById(R.id.price_tv);
            hold.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
            hold.is_over = (TextView) convertView.findViewById(R.id.is_over);
            convertView.setTag(hold);
        }
        Hold hold = (Hold) convertView.getTag();
        BillHistoryData.Item item = data.get(position);
        hold.time_txt.setText(item.end_date);
        hold.iso_txt.setText(item.currency.iso_code);
        hold.price_txt.setText(item.price);
        Log.d("getttt", item.toString());
        // Only the status text "1" picks the settled label; any other value shows unsettled.
        if(item.status.equals("1")){
            hold.is_over.setText(R.string.bill_settled);

        }else{
            hold.is_over.setText(R.string.bill_unsettled);

        }
        return convertView;
    }

    /**
     * Caches the row's text views so each bind skips the findViewById lookups.
     */
    static class Hold {
        TextView iso_txt;
        TextView price_txt;
        TextView time_txt;
        TextView is_over;
    }

}
