/*
 * Packs the merchant uuid, the ids string and carte_id into a three-entry map; carte_id uses an
 * inline key literal instead of a constant.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class addRparams extends AbsParams
{

    public String business_uuid; // 商家UUID;
    public String carte_id;
    public String ids; // IDs;

    public final String KEY_BUSINESS_UUID = "business_uuid";
    public final String KEY_IDS = "ids";

   

    @Override
    public Map<String, Object> toMap()
    {
    	Map<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_BUSINESS_UUID, business_uuid);
		map.put(KEY_IDS, ids);
		map.put("carte_id", carte_id);

		return map;
    }
}
