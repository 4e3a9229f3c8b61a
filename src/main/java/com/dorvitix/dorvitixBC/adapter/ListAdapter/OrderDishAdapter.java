package com.dorvitix.dorvitixBC.adapter.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders.Item;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.util.List;

/**
 * Rows of the recent table orders: the order's code (its id when it has none) with its status,
 * the price paid, and the time it was created.
 */
public class OrderDishAdapter extends BaseAdapter {

    Context context;
    List<Item> data;

    public OrderDishAdapter(Context context, List<Item> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return CommonUtil.isEmpty(data) ? 0 : data.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_order_lv, parent, false);
            Hold hold = new Hold();
            hold.name = (TextView) convertView.findViewById(R.id.item_all_order_tv);
            hold.price = (TextView) convertView.findViewById(R.id.all_order_prices);
            hold.time = (TextView) convertView.findViewById(R.id.all_order_time);
            convertView.setTag(hold);
        }
        Hold hold = (Hold) convertView.getTag();
        Item item = data.get(position);
        String name = CommonUtil.isEmpty(item.refer_code) ? item.id : item.refer_code;
        // Same status texts as the order detail screen; other statuses show the code alone.
        if ("1".equals(item.status)) {
            name += "  " + context.getString(R.string.menuOrder_unconfirmed);
        } else if ("2".equals(item.status)) {
            name += "  " + context.getString(R.string.menuOrder_confirmed);
        } else if ("15".equals(item.status)) {
            name += "  " + context.getString(R.string.order_state_15);
        }
        hold.name.setText(name);
        hold.price.setText(item.price);
        // add_time is in seconds; getTime takes milliseconds as text.
        hold.time.setText(CommonUtil.isEmpty(item.add_time) ? "" : CommonUtil.getTime(context, item.add_time + "000"));
        return convertView;
    }

    static class Hold {
        TextView name;
        TextView price;
        TextView time;
    }
}
