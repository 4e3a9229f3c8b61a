/*
 * Parameters of a scanned code: toMap sends business_uuid and sequence unchanged, each call
 * building a new map, nulls kept as null.
 */
package com.dorvitix.dorvitixBC.javabean.params.QrcdoeScan;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class QrcodeScanParams extends AbsParams {
    //扫码
    public String business_uuid;
    public String sequence;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_uuid", business_uuid);
        params.put("sequence", sequence);
        return params;
    }
}
