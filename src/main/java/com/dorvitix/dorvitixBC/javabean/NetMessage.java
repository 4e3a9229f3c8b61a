package com.dorvitix.dorvitixBC.javabean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reply envelope {code, message, data, SESSIONID} with a typed data (see Gson_NoData).
 */
public class NetMessage<T> {
    public String code;
    public String message;
    public T data;
    public String SESSIONID;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Parses the whole reply so that data is read as a dataClass.
     */
    @SuppressWarnings("unchecked")
    public static <T> NetMessage<T> fromJson(String json, Class<T> dataClass) {
        return (NetMessage<T>) new Gson().fromJson(json,
                TypeToken.getParameterized(NetMessage.class, dataClass).getType());
    }
}
