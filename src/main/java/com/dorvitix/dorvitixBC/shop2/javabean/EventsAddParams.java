/*
 * Gathers the values for an add request in static fields and flattens them into a key-value map
 * through toMap, which overrides the AbsParams method. Because the values are static, every
 * instance and every caller shares one set, and toMap reads whatever was stored last. clear resets
 * that shared state, so it should run before the fields are filled for the next request.
 */
package com.dorvitix.dorvitixBC.shop2.javabean;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventsAddParams extends AbsParams {

    public static String business_uuid,
            name,
            d_type,
            d_num,
            c_type,
            c_num,
            is_all_in,
            groups,
            goods,
            has_time_limit,
            validity_from,
            validity_to,
            gift;

    /**
     * list and groupsList do not appear in toMap's output; the only code here that touches them is
     * clear, which empties them.
     */
    public static List<String> list = new ArrayList<>();
    public static List<String> groupsList = new ArrayList<>();

    /**
     * The key constants are instance fields, not static ones, so they can only be read through an
     * object, as toMap does.
     */
    public final String
            KEY_BUSINESS_UUID = "business_uuid",
            KEY_NAME = "name",
            KEY_D_TYPE = "d_type",
            KEY_D_NUM = "d_num",
            KEY_C_TYPE = "c_type",
            KEY_C_NUM = "c_num",
            KEY_IS_ALL_IN = "is_all_in",
            KEY_GROUPS = "groups",
            KEY_GOODS = "goods",
            KEY_HAS_TIME_LIMIT = "has_time_limit",
            KEY_VALIDITY_FROM = "validity_from",
            KEY_VALIDITY_TO = "validity_to",
            KEY_GIFTS = "gift";

    /**
     * Any field that has not been assigned and has not been cleared is still null and goes into
     * the map as a null value.
     */
    @Override
    public Map<String, Object> toMap() {

        Map<String, Object> map = new HashMap<>();

        map.put(KEY_BUSINESS_UUID, business_uuid);
        map.put(KEY_NAME, name);
        map.put(KEY_D_TYPE, d_type);
        map.put(KEY_D_NUM, d_num);
        map.put(KEY_C_TYPE, c_type);
        map.put(KEY_C_NUM, c_num);
        map.put(KEY_IS_ALL_IN, is_all_in);
        map.put(KEY_GROUPS, groups);
        map.put(KEY_GOODS, goods);
        map.put(KEY_HAS_TIME_LIMIT, has_time_limit);
        map.put(KEY_VALIDITY_FROM, validity_from);
        map.put(KEY_VALIDITY_TO, validity_to);
        map.put(KEY_GIFTS, gift);

        return map;
    }

    /**
     * Sets every string field to an empty string rather than null and empties both lists.
     */
    public static void clear(){
        business_uuid = "";
        name = "";
        d_type = "";
        d_num = "";
        c_type = "";
        c_num = "";
        is_all_in = "";
        groups = "";
        goods = "";
        has_time_limit = "";
        validity_from = "";
        validity_to = "";
        gift = "";
        list.clear();
        groupsList.clear();
    }
}
