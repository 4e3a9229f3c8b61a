/*
 * Base64-encodes a string's default-charset bytes and decodes them back; the DEFAULT flag wraps
 * long output with line breaks.
 */
package com.dorvitix.dorvitixBC.utils;

public class Base64Util {
    public static String encode(String msg) {
        return android.util.Base64.encodeToString(msg.getBytes(), android.util.Base64.DEFAULT);
    }
    public static String decode(String msg) {
        return new String(android.util.Base64.decode(msg, android.util.Base64.DEFAULT));
    }
}
