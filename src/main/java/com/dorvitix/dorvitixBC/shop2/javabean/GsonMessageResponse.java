package com.dorvitix.dorvitixBC.shop2.javabean;

import java.util.List;

/**
 * The messages of one conversation, newest first.
 */
public class GsonMessageResponse {
    public List<ResponseItem> list;

    public static class ResponseItem {
        /**
         * "1" from the customer, "2" from the business.
         */
        public String type;
        public String content;
        public String add_time;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
