/*
 * Parameters of the carte list request: toMap sends business_uuid alone, unchanged, in a new map.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class CarteList extends AbsParams {
    //菜单列表
    public String business_uuid;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_uuid", business_uuid);
        return params;
    }
}
