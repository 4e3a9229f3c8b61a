/*
 * Parameters of the password change: toMap sends the old and new password text under keys
 * oldpassword and newpassword, unchanged and in a new map.
 */
package com.dorvitix.dorvitixBC.javabean.params.Account;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class ModPassword extends AbsParams {
    //修改密码
    public String oldpassword;
    public String newpassword;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oldpassword", oldpassword);
        params.put("newpassword", newpassword);
        return params;
    }
}
