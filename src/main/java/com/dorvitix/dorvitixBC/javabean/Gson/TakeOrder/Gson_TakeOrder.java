/*
 * Reply envelope whose Data has no fields, so only code, message and SESSIONID carry content.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder;

public class Gson_TakeOrder {
    public String code;
    public Data data;
    public String message;
    public String SESSIONID;

    public static class Data {

    }
}
