/*
 * Fills one reused row per dish of an order from the list given at construction. getView prefers
 * the dish's translated name, prefixes the quantity with "x", and builds the price text from the
 * dish's price object and the shared priceName. setPriceName only stores the text, so the caller
 * must notify the list before rows already drawn show it. Rows keep their views in a Hold tag so
 * each bind only sets text.
 */
package com.dorvitix.dorvitixBC.adapter.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder.Gson_TakeOrderDetail;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.util.List;

/**
 * The dishes of one order: name, ordered quantity and unit price. The price reads like the menu's,
 * e.g. price "12", currency "EUR", num "2", unit "pcs" gives "12 EUR/2pcs"; a num of "1" is left
 * out ("12 EUR/pcs").
 */
public class TakeOrderDetailAdapter extends BaseAdapter {

    Context context;
    List<Gson_TakeOrderDetail.Dishe> data;
    /**
     * Until setPriceName is called the currency part is empty: price "12", num "1", unit "pcs"
     * gives "12 /pcs".
     */
    String priceName = "";

    public TakeOrderDetailAdapter(Context context, List<Gson_TakeOrderDetail.Dishe> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The currency text shown after each price; rows drawn already change on the next notify.
     */
    public void setPriceName(String priceName) {
        // A null becomes "", so the price text never contains the word "null" from this field.
        this.priceName = priceName == null ? "" : priceName;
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
        // Only a row with no recycled view is inflated; a recycled one already carries its Hold.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_order_dish_item, parent, false);
            Hold hold = new Hold();
            hold.name = (TextView) convertView.findViewById(R.id.view_dish_name);
            hold.num = (TextView) convertView.findViewById(R.id.view_dish_num);
            hold.price = (TextView) convertView.findViewById(R.id.view_dish_price);
            convertView.setTag(hold);
        }
        Hold hold = (Hold) convertView.getTag();
        Gson_TakeOrderDetail.Dishe dishe = data.get(position);
        // The translated name wins; an empty one falls back to the plain name.
        String name = dishe.name_i18n;
        if (CommonUtil.isEmpty(name)) {
            name = dishe.name;
        }
        hold.name.setText(name);
        // num "3" shows "x3"; an empty num leaves the quantity blank.
        hold.num.setText(CommonUtil.isEmpty(dishe.num) ? "" : "x" + dishe.num);
        String price = "";
        // A dish with no price object shows an empty price text.
        if (dishe.price != null) {
            String num = dishe.price.num;
            // An empty num or "1" is dropped, so only larger portions show a count before the
            // unit.
            if (CommonUtil.isEmpty(num) || "1".equals(num)) {
                num = "";
            }
            // A missing unit name is treated as empty, giving e.g. "12 EUR/2" for num "2".
            String unit = dishe.price.portionunit_name == null ? "" : dishe.price.portionunit_name;
            price = dishe.price.price + " " + priceName + "/" + num + unit;
        }
        hold.price.setText(price);
        return convertView;
    }

    static class Hold {
        TextView name;
        TextView num;
        TextView price;
    }
}
