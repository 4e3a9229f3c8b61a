/*
 * Parameters of the public data request: toMap sends the one key type, unchanged, in a new map.
 */
package com.dorvitix.dorvitixBC.javabean.params;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class PullicDataParams extends AbsParams {
    //公共数据
    public String type;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        return params;
    }
}
