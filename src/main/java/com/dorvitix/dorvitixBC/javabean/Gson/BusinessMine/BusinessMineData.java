/*
 * Holds a flag string named has together with one nested Business record; toString embeds the
 * Business text inside the outer text.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine;

public class BusinessMineData {
    public String has;
    public Business business;

    @Override
    public String toString() {
        return "BusinessMineData{" +
                "has='" + has + '\'' +
                ", business=" + business +
                '}';
    }

    /**
     * Every field is a string, including counts such as menu_num and meal_num, so callers must
     * parse them before doing any arithmetic.
     */
    public static class Business {
        public String name;
        public String category;
        public String uuid;
        public String id;
        public String subcategory_id;
        public String menu_num;
        public String meal_num;
        public String cover;
        public String status;
        public String name_cn;
        public String currency_id;

        @Override
        public String toString() {
            // The printed text leaves out cover, so two businesses differing only by cover print
            // the same, and fields appear in a different order than they are declared.
            return "Business{" +
                    "category='" + category + '\'' +
                    ", status='" + status + '\'' +
                    ", name='" + name + '\'' +
                    ", name_cn='" + name_cn + '\'' +
                    ", id='" + id + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", currency_id='" + currency_id + '\'' +
                    ", menu_num='" + menu_num + '\'' +
                    ", meal_num='" + meal_num + '\'' +
                    ", subcategory_id='" + subcategory_id + '\'' +
                    '}';
        }
    }
}
