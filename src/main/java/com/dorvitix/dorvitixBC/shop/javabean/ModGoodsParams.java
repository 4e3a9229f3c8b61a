/*
 * Holds the values for changing an existing goods item: the goods fields plus its id and a
 * recomend value. toMap turns them into a map keyed by wire names.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class ModGoodsParams extends AbsParams {
    /**
     * g_refer_id and bd_refer_id start as "0", so toMap sends "0" for them unless a caller
     * replaces them; the other strings start as null.
     */
    public String id, g_id, g_refer_id = "0", bd_id, bd_refer_id = "0";
    public String name, price, price_unit, price_num;
    public String description, number;
    public String cover;
    public String images;
    public static final String KEY_ID = "id";
    public static final String KEY_G_ID = "g_id";
    public static final String KEY_G_REFER_ID = "g_refer_id";
    public static final String KEY_BD_ID = "bd_id";
    public static final String KEY_BD_REFER_ID = "bd_refer_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PRICE_UNIT = "price_unit";
    public static final String KEY_PRICE_NUM = "price_num";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_COVER = "cover";
    public static final String KEY_IMAGES = "images";
    /**
     * The key text is spelled recomend, like the field it labels, while the parsed Goods type
     * names its own field recommend.
     */
    public static final String KEY_RECOMEND = "recomend";
    public String recomend;

    @Override
    public Map<String, Object> toMap() {
        // Each of the fourteen fields goes in under its own key, and null fields still appear as
        // entries with null values.
        Map<String, Object> ret = new HashMap<>();
        ret.put(KEY_ID, id);
        ret.put(KEY_NAME, name);
        ret.put(KEY_PRICE, price);
        ret.put(KEY_PRICE_UNIT, price_unit);
        ret.put(KEY_PRICE_NUM, price_num);
        ret.put(KEY_DESCRIPTION, description);
        ret.put(KEY_NUMBER, number);
        ret.put(KEY_COVER, cover);
        ret.put(KEY_IMAGES, images);
        ret.put(KEY_RECOMEND, recomend);
        ret.put(KEY_G_ID, g_id);
        ret.put(KEY_G_REFER_ID, g_refer_id);
        ret.put(KEY_BD_ID, bd_id);
        ret.put(KEY_BD_REFER_ID, bd_refer_id);
        return ret;
    }
}
