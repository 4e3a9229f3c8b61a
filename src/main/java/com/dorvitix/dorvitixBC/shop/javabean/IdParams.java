/*
 * Request parameters naming one record by id, as the goods delete sends; toMap returns a new map
 * holding only id.
 */
package com.dorvitix.dorvitixBC.shop.javabean;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class IdParams extends AbsParams {
    //按 id 删除/修改
    public String id;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return params;
    }
}
