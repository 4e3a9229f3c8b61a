/*
 * A page of consumed tickets: list holds one Item per ticket and pager the paging data. All ticket
 * fields stay as text, and each ticket carries its meal as a CheckData.Meal.
 */
package com.dorvitix.dorvitixBC.javabean;

import java.util.List;

/**
 * 消费历史 (consumed meal tickets), filled by JsonHelper.getConsumeHistoryData.
 */
public class ConsumeHistoryData {
    public List<Item> list;//列表数据
    public Pager pager;//分页

    public static class Item {
        public String order_id;
        public String sequence;
        public String status;
        public String uid;
        public String username;
        public String validity_to;
        public String used_time;
        public String validity_from;
        public String bill_payed;
        public String meal_id;
        public String id;
        public String bill_id;
        public String add_time;
        public CheckData.Meal meal;
    }

    /**
     * Adds nothing to the shared Pager; it only gives this reply its own nested type.
     */
    public static class Pager extends com.dorvitix.dorvitixBC.javabean.Gson.Pager {
    }
}
