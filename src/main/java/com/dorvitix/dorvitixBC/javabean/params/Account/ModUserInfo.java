/*
 * Packs user profile edits into a request parameter map keyed by the KEY_ constants.
 */
package com.dorvitix.dorvitixBC.javabean.params.Account;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class ModUserInfo extends AbsParams
{
	//用户信息修改
	
	public String uid;
	public String username;
	public String email;
	public String mobile;
	public String sex;
	
	public final String KEY_UID = "uid";
	public final String KEY_USERNAME = "username";
	public final String KEY_EMAIL = "email";
	public final String KEY_MOBILE = "mobile";
	public final String KEY_SEX = "sex";
	
	
	@Override
	public Map<String, Object> toMap()
	{

		// Every field is put even when null, so unset fields reach the map as null values rather
		// than being left out.
		Map<String, Object> Params = new HashMap<String, Object>();
		Params.put(KEY_UID,uid);
		Params.put(KEY_USERNAME, username);
		Params.put(KEY_EMAIL, email);
		Params.put(KEY_MOBILE,mobile);
		Params.put(KEY_SEX, sex);
		

		return Params;
	}
	
	
}
