/*
 * Request parameters for a goods list: toMap puts the shop uuid and g_id into a new map, and an
 * unset field goes in as a null value.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class GoodsListParams extends AbsParams {
    //商品列表
    public String business_uuid;
    public String g_id;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_uuid", business_uuid);
        params.put("g_id", g_id);
        return params;
    }
}
