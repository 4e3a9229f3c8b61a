/*
 * Parses a goods list response with the shared application Gson. paraseList unwraps the goods
 * field from the object that paraseData returns.
 */
package com.dorvitix.dorvitixBC.shop.javabean.gson;

import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.Gson_PullData;
import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.util.LinkedList;
import java.util.List;

public class GoodsData {
        public List<Goods> goods;
        public Gson_PullData.Currency currency;

    public static List<Goods> paraseList(String response) {
        List<Goods> ret = new LinkedList<>();
        GoodsData data = paraseData(response);
        // If CommonUtil.isEmpty reports nothing parsed, the empty LinkedList is returned;
        // otherwise the parsed list replaces it, and that list is null when the response has no
        // goods key.
        if (!CommonUtil.isEmpty(data)) {
            ret = data.goods;
        }

        return ret;
    }

    public static GoodsData paraseData(String response) {
        return MyApplication.gson.fromJson(response, GoodsData.class);
    }
}
