/*
 * Carries a response code, message and session id, with data typed as Object.
 */
package com.dorvitix.dorvitixBC.javabean.Gson;

/**
 * data为null的情况
 */
public class Gson_NoData {
    public String code;
    public String message;
    public Object data;
    public String SESSIONID;
}
