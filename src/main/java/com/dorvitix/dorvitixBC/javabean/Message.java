/*
 * Bundles an operation code, a text and an optional Android Bundle of extras into one object. The
 * method field is meant to hold one of the three METHOD_ constants, but the constructors and
 * setMethod store any int as given.
 */
package com.dorvitix.dorvitixBC.javabean;

import android.os.Bundle;

public class Message {
    public static final int METHOD_DEFAULT = 0;//默认操作
    public static final int METHOD_FINISH = 1;//取消当前展示
    public static final int METHOD_COMMIT = 2;//提交属性
    private int method = METHOD_DEFAULT;//操作方式，默认为METHOD_DEFAULT
    /**
     * string starts empty and bundle starts null, so getExtras returns null until setExtras is
     * called.
     */
    private String string = "";
    private Bundle bundle = null;

    /**
     * Repeats the field initializer, so the result equals new Message(METHOD_DEFAULT).
     */
    public Message() {
        this.method = METHOD_DEFAULT;
    }

    public Message(int method) {
        this.method = method;
    }

    public Message(int method, String string) {
        this.method = method;
        this.string = string;
    }

    public void setExtras(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getExtras() {
        return bundle;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    @Override
    public String toString() {
        return "Message{" +
                "method=" + method +
                ", string='" + string + '\'' +
                ", bundle=" + bundle +
                '}';
    }
}
