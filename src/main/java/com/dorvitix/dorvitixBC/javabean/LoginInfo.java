/*
 * Groups a session id, a result code, a message and a LoginData payload, each with plain
 * accessors. getLoginData and setLoginData map onto the field named data, and toString prints all
 * four fields.
 */
package com.dorvitix.dorvitixBC.javabean;

/**
 * 登录注册返回数据
 */
public class LoginInfo {
    public String SESSIONID = "";
    public String code = "";
    /**
     * Starts null, unlike the three String fields, which start empty, so a caller must check it
     * before use.
     */
    public LoginData data = null;//目前只放置账号信息
    public String message = "";

    public String getSESSIONID() {
        return SESSIONID;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "SESSIONID='" + SESSIONID + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public void setSESSIONID(String SESSIONID) {
        this.SESSIONID = SESSIONID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public LoginData getLoginData() {
        return data;
    }

    public void setLoginData(LoginData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
