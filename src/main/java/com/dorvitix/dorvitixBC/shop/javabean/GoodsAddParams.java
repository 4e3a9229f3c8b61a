/*
 * Holds the form values for adding a goods item as strings and flattens them through toMap into a
 * map with one entry per field, keyed by wire name; unset fields go in as null values rather than
 * being left out.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class GoodsAddParams extends AbsParams {
    public String g_id, g_refer_id, bd_id, bd_refer_id;
    public String name, price, price_unit, price_num;
    public String description, number;
    public String cover;
    public String images;

    /**
     * These key names are instance constants rather than static ones, so each object carries its
     * own copies; each one matches the text of the field it labels.
     */
    public final String KEY_G_ID = "g_id";
    public final String KEY_G_REFER_ID = "g_refer_id";
    public final String KEY_BD_ID = "bd_id";
    public final String KEY_BD_REFER_ID = "bd_refer_id";
    public final String KEY_NAME = "name";
    public final String KEY_PRICE = "price";
    public final String KEY_PRICE_UNIT = "price_unit";
    public final String KEY_PRICE_NUM = "price_num";
    public final String KEY_DESCRIPTION = "description";
    public final String KEY_NUMBER = "number";
    public final String KEY_COVER = "cover";
    public final String KEY_IMAGES = "images";

    @Override
    public Map<String, Object> toMap() {
        // A new HashMap is built on every call, so its iteration order does not follow the order
        // of the puts below, and later changes to the map do not reach the fields.
        Map<String, Object> ret = new HashMap<>();

        ret.put(KEY_COVER, cover);
        ret.put(KEY_NAME, name);
        ret.put(KEY_DESCRIPTION, description);
        ret.put(KEY_G_ID, g_id);
        ret.put(KEY_NUMBER, number);
        ret.put(KEY_PRICE_UNIT, price_unit);
        ret.put(KEY_PRICE, price);
        ret.put(KEY_PRICE_NUM, price_num);

        ret.put(KEY_BD_ID, bd_id);
        ret.put(KEY_G_REFER_ID, g_refer_id);
        ret.put(KEY_BD_REFER_ID, bd_refer_id);

        ret.put(KEY_IMAGES, images);

        return ret;
    }

}
