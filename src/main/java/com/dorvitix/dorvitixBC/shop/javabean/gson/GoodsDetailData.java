/*
 * Gson target for the full detail of one goods item. It adds preview and share URLs and a currency
 * to the goods fields, and parseData maps a response string onto it through the application-wide
 * Gson.
 */
package com.dorvitix.dorvitixBC.shop.javabean.gson;

import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder.Gson_TakeOrderDetail;

public class GoodsDetailData {
    public String id, s_id, g_id, g_refer_id;
    public String bd_id, bd_refer_id,name, description, number, cover, images, status, recommend, name_cn, preview_url, share_url;
    public Gson_TakeOrderDetail.Price price;
    public Gson_TakeOrderDetail.Currency currency;

    public static GoodsDetailData parseData(String response){
        return MyApplication.gson.fromJson(response,GoodsDetailData.class);
    }
}
