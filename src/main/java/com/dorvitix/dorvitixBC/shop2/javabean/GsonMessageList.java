/*
 * Holds a page of message items: a count, a Pager and the list itself. Each item carries nested
 * User and Business data plus the u_unread_num and b_unread_num counts. All fields are public and
 * can be assigned directly, and b_unread_num also has a setter.
 */
package com.dorvitix.dorvitixBC.shop2.javabean;

import com.dorvitix.dorvitixBC.javabean.Gson.Pager;

import java.util.List;

public class GsonMessageList {

    /**
     * num is a String rather than a number, and nothing checks it against the size of the list.
     */
    public String num;
    public Pager pager;
    public List<MessageItem> list;

    public static class MessageItem {
        public User user;
        public String uid;
        public String last_content;
        public String bid;
        public String update_time;
        public String u_unread_num;
        public String b_unread_num;
        public Business business;
        public String _id;

        /**
         * The only setter on MessageItem; it just assigns b_unread_num, which is public and could
         * also be written directly.
         */
        public void setB_unread_num(String b_unread_num){
            this.b_unread_num = b_unread_num;
        }

        public static class User {
            public String id;
            public String username;
            public String email;
            public String mobile;
            public String mobile_code;
            public String icon;
        }

        public static class Business {
            public String category;
            public String subcategory_id;
            public String name;
            public String name_cn;
            public String address;
            public String cover;
            public String lat;
            public String lon;
            public String score;
            public String phone;
            public String city_id;
            public String country_id;
            public String id;
        }
    }
}
