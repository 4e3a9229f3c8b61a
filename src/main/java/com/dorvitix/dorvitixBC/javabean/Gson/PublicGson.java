/*
 * Carries code, message and session id, with data typed as a plain String.
 */
package com.dorvitix.dorvitixBC.javabean.Gson;

public class PublicGson {
    public String code;
    public String  data;
    public String message;
    public String SESSIONID;
}
