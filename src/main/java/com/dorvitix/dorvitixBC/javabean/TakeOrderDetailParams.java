/*
 * Parameters of the order detail request: toMap puts order_id and with_html into a new map as they
 * are, nulls included.
 */
package com.dorvitix.dorvitixBC.javabean;

import java.util.HashMap;
import java.util.Map;

public class TakeOrderDetailParams extends AbsParams {
    //订单详情
    public String order_id;
    public String with_html;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", order_id);
        params.put("with_html", with_html);
        return params;
    }
}
