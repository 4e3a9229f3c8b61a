/*
 * Lists restaurants and shows a check mark on the one stored as current. The current restaurant is
 * kept in preferences as JSON under "currentRestaurant", with its uuid under "uuid". For every
 * row, getView reads that preference back and parses it through getCurrentUuid.
 */
package com.dorvitix.dorvitixBC.adapter.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.RestaurantData;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;

import java.util.List;

public class RestrantAdapter extends BaseAdapter {

    Context context;
    /**
     * Caller's list held by reference; the caller's changes show after notifyDataSetChanged.
     */
    List<RestaurantData> data;

    public RestrantAdapter(Context context, List<RestaurantData> data) {
        super();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_restaurantlist, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.current_restaurant);
            holder.check = (ImageView) view.findViewById(R.id.check_img);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        data.get(position).getUuid();
        // INVISIBLE keeps the icon's space so names stay aligned whether or not the row is
        // current.
        if (getCurrentUuid().equals(data.get(position).getUuid()))
            holder.check.setVisibility(View.VISIBLE);
        else holder.check.setVisibility(View.INVISIBLE);
        holder.name.setText(data.get(position).getName());
        return view;
    }

    /**
     * Does not notify the adapter, so check marks move only on the next redraw.
     */
    public void setCurrentRestaurant(RestaurantData restaurant){
        if(CommonUtil.isEmpty(restaurant)) return;
        Gson gson=new Gson();
        String res=gson.toJson(restaurant, RestaurantData.class);
        PreferenceUtil.commitString("currentRestaurant", res);
        PreferenceUtil.commitString("uuid", restaurant.getUuid());
        // Also updates the app-level copy of the uuid, besides the preference.
        MyApplication.updataSharePrefsData("uuid", restaurant.getUuid());
    }

    public RestaurantData getCurrentRestaurant(){
        String res=PreferenceUtil.getString("currentRestaurant", "");
        RestaurantData restaurant;
        // Returns null when nothing has been stored yet.
        if(CommonUtil.isEmpty(res)) restaurant=null;
        else{
            Gson gson=new Gson();
            restaurant=gson.fromJson(res,RestaurantData.class);
        }
        return restaurant;
    }

    public String getCurrentUuid(){
        RestaurantData rd=getCurrentRestaurant();
        // Returns "" when there is no current restaurant, so the equals call in getView has a
        // non-null receiver.
        return CommonUtil.isEmpty(rd) ? "" : rd.getUuid();
    }

    public static class ViewHolder {
        ImageView check;
        TextView name;
    }
}
