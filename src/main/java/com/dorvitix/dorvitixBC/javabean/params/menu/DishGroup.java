/*
 * Packs the merchant uuid, carte id, is_type value and setmeal id into a four-entry request map.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class DishGroup extends AbsParams{
	
	public String business_uuid;
	public String carte_id;
	public String is_type;
    public String setmeal_id;
	
	public final String KEY_IS_TYPE = "is_type";
	public final String KEY_BUSINESS_UUID = "business_uuid";
	public final String KEY_CARTE_ID = "carte_id";
	public final String KEY_SETMEAL_ID = "setmeal_id";
	
	
	
	@Override
	public Map<String, Object> toMap()
	{
		// All four keys are always present; fields left unassigned appear as null values.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_BUSINESS_UUID, business_uuid);
		map.put(KEY_CARTE_ID, carte_id);
		map.put(KEY_IS_TYPE, is_type);
        map.put(KEY_SETMEAL_ID, setmeal_id);

		return map;
	}
}
