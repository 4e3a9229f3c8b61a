/*
 * Parameters for a business's image list: toMap passes business_uuid and the images text
 * unchanged, so the caller must already have joined the uuids.
 */
package com.dorvitix.dorvitixBC.javabean.params;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class BusinessImageDelParams extends AbsParams {
    //商家图片 添加/删除; images = uuids joined by commas
    public String business_uuid;
    public String images;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("business_uuid", business_uuid);
        params.put("images", images);
        return params;
    }
}
