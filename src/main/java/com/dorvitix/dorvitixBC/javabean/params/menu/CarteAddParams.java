/*
 * Holds the merchant uuid, owning meal id and tag for adding a menu and puts all three into a map.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class CarteAddParams extends AbsParams
{
  //添加菜单
	public String business_uuid;// 商家UUID
	public String type_id;// 所属套餐ID（非编辑状态）
	public String tag;// 标签

	public final String KEY_BUSINESS_UUID = "business_uuid";
	public final String KEY_TYPE_ID = "type_id";
	public final String KEY_TAG = "tag";

	@Override
	public Map<String, Object> toMap() {
		// Null fields are kept as null entries rather than omitted.
		Map<String, Object> Params = new HashMap<String, Object>();
		Params.put(KEY_BUSINESS_UUID, business_uuid);
		Params.put(KEY_TYPE_ID, type_id);
		Params.put(KEY_TAG, tag);

		return Params;
	}
}
