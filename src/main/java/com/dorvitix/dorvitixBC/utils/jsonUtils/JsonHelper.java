/*
 * Turns JSON response strings from the server into the app's data beans. Each parser returns null
 * for a null or empty input, and the list, history and check parsers also return null for a
 * missing "data" member or a JSONException, which is printed and swallowed. Flat fields are copied
 * one by one with optString, so absent keys become empty strings, while nested pieces such as
 * meal, detail, pager and bill items are handed to Gson. getPullicGson reads only the four
 * top-level fields, while getRestaurantData maps the whole response with Gson.
 */
package com.dorvitix.dorvitixBC.utils.jsonUtils;

import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.javabean.BillHistoryData;
import com.dorvitix.dorvitixBC.javabean.CheckData;
import com.dorvitix.dorvitixBC.javabean.ConsumeHistoryData;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicGson;
import com.dorvitix.dorvitixBC.javabean.RestaurantData;
import com.dorvitix.dorvitixBC.javabean.RestaurantDetailData;
import com.dorvitix.dorvitixBC.utils.LogPrint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析帮助类，解析出来的为数据，如果null代表解析出来的为空
 */
public class JsonHelper {
    /**
     * 获取解析的餐厅列表
     */
    public static List<RestaurantData> getRestaurantList(String jsr) {
        List<RestaurantData> list = null;
        // A null or empty string skips parsing and returns null, so callers must read null as
        // nothing parsed rather than as an empty list.
        if (!(jsr == null) && !"".equals(jsr)) {
            try {
                JSONObject job = new JSONObject(jsr);
                // getJSONArray throws JSONException when "data" is absent or not an array, and the
                // catch below turns that into a null result; an empty array instead yields an
                // empty list.
                JSONArray array = job.getJSONArray("data");
                if (array == null) {
                    list = null;
                } else {
                    list = new ArrayList<>();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        // getJSONObject throws if an element is not an object, and the catch then
                        // discards every restaurant parsed so far.
                        JSONObject jitem = array.getJSONObject(i);
                        RestaurantData restaurantData = new RestaurantData();
                        // optString gives an empty string for a missing key and the text form for
                        // numbers, so lat, lon and score arrive as strings and no field is left
                        // null.
                        restaurantData.address = jitem.optString("address");
                        restaurantData.country_id = jitem.optString("country_id");
                        restaurantData.cover = jitem.optString("cover");
                        restaurantData.currency_id = jitem.optString("currency_id");
                        restaurantData.description = jitem.optString("description");
                        restaurantData.id = jitem.optString("id");
                        restaurantData.score = jitem.optString("score");
                        restaurantData.lat = jitem.optString("lat");
                        restaurantData.lon = jitem.optString("lon");
                        restaurantData.mobile = jitem.optString("mobile");
                        restaurantData.name_cn = jitem.optString("name_cn");
                        restaurantData.owner = jitem.optString("owner");
                        restaurantData.status = jitem.optString("status");
                        restaurantData.uuid = jitem.optString("uuid");
                        restaurantData.name = jitem.optString("name");
                        list.add(restaurantData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * 获取消费记录
     * p 是当前页
     * ps 是每一页的条数
     * total 是一共有多少条
     * list 上边的就是分页器，下边的就是一页的数据
     */
    public static ConsumeHistoryData getConsumeHistoryData(String jsr) {
        ConsumeHistoryData data = null;
        if (!(jsr == null) && !"".equals(jsr)) {
            try {
                JSONObject job = new JSONObject(jsr);
                // optJSONObject returns null instead of throwing, so a missing or non-object
                // "data" gives a null result without reaching the catch.
                JSONObject jdata = job.optJSONObject("data");
                if (jdata == null) {
                    data = null;
                } else {
                    data = new ConsumeHistoryData();
                    JSONObject jpage = jdata.optJSONObject("pager");
                    JSONArray jlist = jdata.optJSONArray("list");
                    // The pager is created even when there is no "pager" key, so callers can read
                    // data.pager directly; p, ps and total then keep their initial values.
                    data.pager = new ConsumeHistoryData.Pager();
                    if (jpage != null) {
                        data.pager.p = jpage.optString("p");
                        data.pager.ps = jpage.optString("ps");
                        data.pager.total = jpage.optString("total");
                    }
                    // Without a "list" array data.list is left unassigned while pager is still
                    // set.
                    if (jlist != null) {
                        data.list = new LinkedList<>();
                        int len = jlist.length();
                        ConsumeHistoryData.Item item;
                        for (int i = 0; i < len; i++) {
                            JSONObject jitem = jlist.getJSONObject(i);
                            item = new ConsumeHistoryData.Item();
                            item.order_id = jitem.optString("order_id");
                            item.sequence = jitem.optString("sequence");
                            item.status = jitem.optString("status");
                            item.uid = jitem.optString("uid");
                            item.username = jitem.optString("username");
                            item.validity_to = jitem.optString("validity_to");
                            item.used_time = jitem.optString("used_time");
                            item.validity_from = jitem.optString("validity_from");
                            item.bill_payed = jitem.optString("bill_payed");
                            item.meal_id = jitem.optString("meal_id");
                            item.id = jitem.optString("id");
                            item.bill_id = jitem.optString("bill_id");
                            item.add_time = jitem.optString("add_time");
                            Gson gson = new Gson();
                            // meal arrives as nested JSON, so optString returns its text and Gson
                            // maps it onto CheckData.Meal; Gson's parse errors are unchecked, not
                            // JSONException, so a malformed meal reaches the caller instead of
                            // yielding null.
                            item.meal = gson.fromJson(jitem.optString("meal"), CheckData.Meal.class);
                            data.list.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
        }
        return data;
    }

    /**
     * 解析校验结果数据
     */
    public static CheckData getCheckData(String jsr) {
        CheckData data = null;
        if (!(jsr == null) && !"".equals(jsr)) {
            try {
                JSONObject job = new JSONObject(jsr);
                JSONObject jdata = job.optJSONObject("data");
                if (jdata == null) {
                    data = null;
                } else {
                    // is_valid, ticket and type are read as strings; detail goes to Gson only when
                    // present and non-empty, otherwise data.detail is left unassigned.
                    data = new CheckData();
                    data.is_valid = jdata.optString("is_valid");
                    data.ticket = jdata.optString("ticket");
                    data.type = jdata.optString("type");
                    String detailStr = jdata.optString("detail");
                    if (!(detailStr == null) && !"".equals(detailStr)) {
                        Gson gson = new Gson();
                        data.detail = gson.fromJson(detailStr, CheckData.Detail.class);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
        }
        return data;
    }

    /**
     * 获取充值记录
     */
    public static BillHistoryData getBillHistory(String jsr) {
        BillHistoryData data = null;
        if (!(jsr == null) && !"".equals(jsr)) {
            try {
                JSONObject job = new JSONObject(jsr);
                JSONObject jdata = job.optJSONObject("data");
                if (jdata == null) {
                    data = null;
                } else {
                    data = new BillHistoryData();
                    String pagerStr = jdata.optString("pager");
                    Gson gson = new Gson();
                    // A missing pager becomes an empty string, which Gson maps to null, so
                    // data.pager may be null even when a result is returned.
                    data.pager = gson.fromJson(pagerStr, BillHistoryData.Pager.class);
                    //下面开始list数据的解析
                    JSONArray jlist = jdata.optJSONArray("list");
                    // A missing "list" array drops the whole result, including the pager already
                    // decoded, so null here means no usable history.
                    if (jlist == null) {
                        data = null;
                    } else {
                        data.list = new LinkedList<>();
                        int len = jlist.length();
                        JSONObject item;
                        for (int i = 0; i < len; i++) {
                            item = jlist.optJSONObject(i);
                            // Each element is serialised back to text and mapped by Gson onto
                            // BillHistoryData.Item, so item fields are filled by Gson's field-name
                            // matching rather than by explicit keys.
                            data.list.add(gson.fromJson(item.toString(), BillHistoryData.Item.class));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
        }
        return data;
    }

    /**
     * 获取店面内容
     */
    public static RestaurantDetailData getRestaurantData(String jsr) {
        RestaurantDetailData data = null;
        if (!(jsr == null) && !"".equals(jsr)) {
            Gson gson = new Gson();
            // The whole response, not its "data" member, is mapped onto RestaurantDetailData;
            // nothing is caught here, so malformed JSON surfaces as Gson's unchecked exception.
            data = gson.fromJson(jsr, RestaurantDetailData.class);
        }
        return data;
    }

    /**
     * Unlike the other parsers, a malformed string throws JSONException to the caller; only null
     * or empty input is handled, by logging and returning null.
     */
    public static PublicGson getPullicGson(String params) throws JSONException {
        JSONObject jsonObject = null;
        PublicGson gson = null;
        if (params != null && !"".equals(params)) {
            jsonObject = new JSONObject(params);
            /**
             * 获取下面四个公共字段的数据
             */
            gson = new PublicGson();
            gson.code = jsonObject.optString("code");
            // optString renders a nested data object or array as its JSON text, so data keeps the
            // raw payload for later parsing.
            gson.data = jsonObject.optString("data");
            gson.message = jsonObject.optString("message");
            gson.SESSIONID = jsonObject.optString("SESSIONID");
        } else {
            LogPrint.iPrint(null, "JsonHelper|err_getPullicGson", "params.isEmpty!");
        }
        return gson;
    }
}
