/*
 * Request parameters with the shop uuid alone, giving the same map as BusinessUuidParams;
 * ShopAddGoodsActivity sends it to fetch the shop details.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class UuidParams extends AbsParams {
    //店铺详情
    public String business_uuid;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_uuid", business_uuid);
        return params;
    }
}
