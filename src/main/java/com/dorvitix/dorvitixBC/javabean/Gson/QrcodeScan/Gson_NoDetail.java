/*
 * Holds a reply envelope whose detail is a plain Object, so no shape for it is fixed here.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.QrcodeScan;

public class Gson_NoDetail {
    public String code;
    public Data data;
    public String message;
    public String SESSIONID;

    public static class Data {
        public String is_valid;
        public String type;
        public String sequence;

        public Object detail;
    }
}
