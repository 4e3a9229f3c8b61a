/*
 * Wraps a Data page of Item records in the code, message and SESSIONID envelope; toString nests
 * the page's own text, or prints data=null when absent.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders;

public class Gson_RtableRorders {
    public String code;
    public Data data;
    public String message;
    public String SESSIONID;

    @Override
    public String toString() {
        return "Gson_RtableRorders{" +
                "SESSIONID='" + SESSIONID + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
