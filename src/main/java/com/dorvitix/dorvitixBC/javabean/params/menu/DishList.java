/*
 * Carries the carte, dish group and merchant ids for a dish list request, packed by toMap into
 * three entries.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class DishList extends AbsParams
{
	//商品菜单List
	public String carte_id;	//菜单ID
	public String dishgroup_id;	//商品组IDs
	public String business_uuid	;	//商家UUID;
	
	/**
	 * Unlike the other parameter classes, these keys are static, so they can be read without an
	 * instance.
	 */
	public static final String KEY_CARTE_ID = "carte_id"; 	//菜单ID
	public static final String KEY_DISGROUP_ID = "dishgroup_id"; 	//商品组IDs
	public static final String KEY_BUSINESS_ID = "business_uuid"; 	//商家UUID

	@Override
	public Map<String, Object> toMap()
	{

		Map<String, Object> Params = new HashMap<String, Object>();
		Params.put(KEY_CARTE_ID, carte_id);
		Params.put(KEY_DISGROUP_ID, dishgroup_id);
		Params.put(KEY_BUSINESS_ID, business_uuid);
		return Params;
	}
	
	
	
}
