/*
 * Collects the editable details of a merchant and copies each into a parameter map under its
 * matching KEY_ name for a modify request.
 */
package com.dorvitix.dorvitixBC.javabean.params.Restaurant;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class ModRestaurantParams extends AbsParams
{

	/**
	 * Every field is a String, including the country and currency ids, so callers pass ids in text
	 * form.
	 */
	public String 	uuid; 		// 商家UUID;
	public String   name;   	// 商家名称;
	public String   country; 	// 国家ID;
	public String   currency; 	// 币种ID;
	public String   address; 	// 详细地址;
	public String   state ;  	// 州；	
	public String   city ; 	    // 市；
	public String   zip ;    	// 邮政编码;
	public String	phone;   	// 电话;
	public String   email;    	// 邮箱;
	public String   cuisine_style; // 菜系风格; cuisine_style
	public String   cover;    	//商家广告;
	
	
	/**
	 * toMap uses these strings verbatim as map keys, so changing one renames that parameter.
	 */
	public final String KEY_UUID 		="uuid"; 		// 商家UUID;
	public final String KEY_NAME 		="name";   	// 商家名称;
	public final String KEY_COUNTRY 	="country"; 	// 国家ID;
	public final String KEY_CURRENCY 	="currency"; 	// 币种ID;
	public final String KEY_ADDRESS 	="address"; 	// 详细地址;
	public final String KEY_STATE 		="state" ;  	// 州；
	public final String KEY_CITY 		="city" ; 	    // 市；
	public final String KEY_ZIP 		="zip" ;    	// 邮政编码;
	public final String KEY_PHONE 		="phone";   	// 电话;
	public final String KEY_EMAIL 		="email";    	// 邮箱;
	public final String KEY_CUISINE_STYLE="cuisine_style"; // 菜系风格; cuisine_style;
	public final String KEY_COVER 		="cover";    	//商家广告;
	

	@Override
	public Map<String, Object> toMap()
	{

		// All twelve fields are put unconditionally; a field left unset is sent as a null value,
		// and the HashMap gives no order.
		Map<String, Object> Params = new HashMap<String, Object>();
		Params.put(KEY_UUID, uuid);
		Params.put(KEY_NAME, name);
		Params.put(KEY_COUNTRY, country);
		Params.put(KEY_CURRENCY, currency);
		Params.put(KEY_ADDRESS, address);
		Params.put(KEY_STATE, state);
		Params.put(KEY_CITY, city);
		Params.put(KEY_ZIP, zip);
		Params.put(KEY_PHONE, phone);
		Params.put(KEY_EMAIL, email);
		Params.put(KEY_CUISINE_STYLE, cuisine_style);
		Params.put(KEY_COVER, cover);
		

		return Params;
	}
}
