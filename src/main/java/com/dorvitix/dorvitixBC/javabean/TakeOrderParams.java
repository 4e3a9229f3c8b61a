/*
 * Parameters for accepting an order: toMap puts order_id and waiter_id into a new map unchanged,
 * nulls included.
 */
package com.dorvitix.dorvitixBC.javabean;

import java.util.HashMap;
import java.util.Map;

public class TakeOrderParams extends AbsParams {
    //接单
    public String order_id;
    public String waiter_id;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", order_id);
        params.put("waiter_id", waiter_id);
        return params;
    }
}
