/*
 * Lists consumption history entries as rows showing meal name, price with currency code, and the
 * formatted time the meal was used. Row views are inflated only when no recycled view is given,
 * and their three text views are cached in a Hold tag. getView reads the meal nested in each item.
 */
package com.dorvitix.dorvitixBC.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.CheckData;
import com.dorvitix.dorvitixBC.javabean.ConsumeHistoryData;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    Context context;
    List<ConsumeHistoryData.Item> data;

    public OrderAdapter(Context context, List<ConsumeHistoryData.Item> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; an empty list gives zero through its size.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_order_lv, parent, false);
            Hold hold = new Hold();
            hold.meal_name = (TextView) convertView.findViewById(R.id.item_all_order_tv);
            hold.meal_price = (TextView) convertView.findViewById(R.id.all_order_prices);
            hold.meal_time = (TextView) convertView.findViewById(R.id.all_order_time);

            convertView.setTag(hold);
        }
        Hold hold = (Hold) convertView.getTag();
        ConsumeHistoryData.Item item = data.get(position);
        CheckData.Meal meal = item.meal;
        hold.meal_name.setText(meal.name);
        // Shows the meal's d_price followed by a space and the currency ISO code, for example "25
        // EUR".
        hold.meal_price.setText(meal.d_price + " " + meal.currency.iso_code);
        // Appending "000" to used_time scales it by 1000 as text, so 1700 becomes "1700000" before
        // CommonUtil.getTime formats it with the context.
        hold.meal_time.setText(CommonUtil.getTime(context, item.used_time + "000"));
        return convertView;
    }

    /**
     * Holds the three row text views so rebinding a recycled row skips findViewById.
     */
    static class Hold {
        TextView meal_name;
        TextView meal_price;
        TextView meal_time;
    }

}
