/*
 * Request parameters for one goods item's details: toMap puts the item id and the shop uuid into a
 * new map keyed by field name.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailParams extends AbsParams {
    //商品详情
    public String id;
    public String business_uuid;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("business_uuid", business_uuid);
        return params;
    }
}
