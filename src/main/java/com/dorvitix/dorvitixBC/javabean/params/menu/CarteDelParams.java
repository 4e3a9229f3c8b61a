/*
 * Parameters for deleting a carte: toMap sends the single key id, unchanged, null included.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class CarteDelParams extends AbsParams {
    //删除菜单
    public String id;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return params;
    }
}
