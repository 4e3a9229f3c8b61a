/*
 * Pairs a total count, kept as a string, with a list of Friend entries; toString prints the list
 * through each Friend's own toString.
 */
package com.dorvitix.dorvitixBC.javabean.Chat;

import java.util.List;

public class FriendListData {
    public String friend_total;
    public List<Friend> friend_list;

    @Override
    public String toString() {
        return "FriendListData{" +
                "friend_total='" + friend_total + '\'' +
                ", friend_list=" + friend_list +
                '}';
    }
}
