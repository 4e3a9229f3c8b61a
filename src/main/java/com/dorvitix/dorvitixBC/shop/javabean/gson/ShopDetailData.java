/*
 * Gson target for a shop detail response, holding share and preview URLs plus nested shop and
 * business objects. parseData reads a response string through the shared application Gson.
 */
package com.dorvitix.dorvitixBC.shop.javabean.gson;

import com.dorvitix.dorvitixBC.app.MyApplication;

public class ShopDetailData {
    /**
     * shop : {"id":"551","goods_tags":[]}
     */

    public String share_url;
    public String preview_url;
    public String cargo_share_url;
    public String cargo_preview_url;
    public Shop shop;
    public DetailBusiness business;

    public static ShopDetailData parseData(String response) {
        return MyApplication.gson.fromJson(response, ShopDetailData.class);
    }
}
