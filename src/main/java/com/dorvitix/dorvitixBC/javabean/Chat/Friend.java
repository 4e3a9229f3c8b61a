/*
 * Holds one friend entry as three public string fields, with a toString that prints each field
 * quoted for logging.
 */
package com.dorvitix.dorvitixBC.javabean.Chat;

public class Friend {
    public String id;
    public String user_name;
    public String user_avatar;

    @Override
    public String toString() {
        return "Friend{" +
                "id='" + id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                '}';
    }
}
