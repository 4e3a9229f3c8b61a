/*
 * Parameters for registering a push token: toMap sends device and token unchanged in a new map,
 * nulls kept.
 */
package com.dorvitix.dorvitixBC.javabean.params.pushToken;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class PushTokenParams extends AbsParams {
    //推送 token
    public String device;
    public String token;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("device", device);
        params.put("token", token);
        return params;
    }
}
