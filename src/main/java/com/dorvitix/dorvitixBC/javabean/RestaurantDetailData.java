/*
 * Wraps a restaurant detail reply: a session id, a code and a message plus a Data object that
 * pairs the general Business record with its Restaurant part. No field has a default, so data,
 * business and restaurant can each be null.
 */
package com.dorvitix.dorvitixBC.javabean;

public class RestaurantDetailData {
    public String SESSIONID;
    public String code;
    public Data data;
    public String message;

    @Override
    public String toString() {
        return "RestaurantDetailData{" +
                "SESSIONID='" + SESSIONID + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public static class Data {
        public Business business;
        public Restaurant restaurant;

        @Override
        public String toString() {
            return "Data{" +
                    "business=" + business +
                    ", restaurant=" + restaurant +
                    '}';
        }
    }
}
