/*
 * Request parameters for adding a goods group: toMap copies the shop uuid and the group name into
 * a new map under their field names.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class AddGoodsGroupParams extends AbsParams {
    //添加商品分组
    public String business_uuid;
    public String name;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_uuid", business_uuid);
        params.put("name", name);
        return params;
    }
}
