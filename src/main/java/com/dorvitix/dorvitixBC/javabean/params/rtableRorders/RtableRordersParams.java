/*
 * Collects a shop identifier, a table number and the p and ps values for a request on one table's
 * per-round orders, and turns them into a string-keyed map through toMap.
 */
package com.dorvitix.dorvitixBC.javabean.params.rtableRorders;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取该场的每轮的轮次订单
 */
public class RtableRordersParams extends AbsParams {
    public String business_uuid;
    public String table_number;
    public String p;
    public String ps;
    public int page;

    @Override
    public Map<String, Object> toMap() {
        // The map holds exactly the four entries below, each under its KEY_ constant, and a null
        // field still gets its key with a null value.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_BUSINESS_UUID, business_uuid);
        map.put(KEY_TABLE_NUMBER, table_number);
        map.put(KEY_P, p);
        map.put(KEY_PS, ps);
        return map;
    }

    public final String KEY_BUSINESS_UUID = "business_uuid";
    public final String KEY_TABLE_NUMBER = "table_number";
    public final String KEY_P = "p";
    public final String KEY_PS = "ps";
}
