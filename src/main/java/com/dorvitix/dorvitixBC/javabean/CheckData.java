/*
 * Nests a check result: CheckData carries a ticket, a validity and a type plus a Detail, which
 * holds a Meal, which holds a Currency. Currency is also reused by BillHistoryData.Item and
 * Business. Most String fields start as empty strings, but the nested objects and used_time,
 * meal_id, add_time and description start as null, so readers must handle both. Each class's
 * toString prints its own fields and calls the nested toString, so printing a CheckData prints the
 * whole chain, with null for any unset part.
 */
package com.dorvitix.dorvitixBC.javabean;

public class CheckData {
    public String ticket = "";
    public String is_valid = "";
    public String type = "";
    /**
     * Null until set; toString still works because string concatenation prints a null reference as
     * null.
     */
    public Detail detail;

    @Override
    public String toString() {
        return "CheckData{" +
                "ticket='" + ticket + '\'' +
                ", is_valid='" + is_valid + '\'' +
                ", type='" + type + '\'' +
                ", detail=" + detail +
                '}';
    }

    public static class Detail {
        public String username = "";
        public String status = "";
        public String uid = "";
        public String sequence = "";
        public String order_id = "";
        /**
         * Null until assigned, like detail above, so readers must check it before reading meal
         * fields.
         */
        public Meal meal;
        /**
         * Unlike the fields around them, used_time, meal_id and add_time have no initializer and
         * stay null until assigned.
         */
        public String used_time;
        public String r_id = "";
        public String meal_id;
        public String id = "";
        public String add_time;

        @Override
        public String toString() {
            return "Detail{" +
                    "username='" + username + '\'' +
                    ", status='" + status + '\'' +
                    ", uid='" + uid + '\'' +
                    ", sequence='" + sequence + '\'' +
                    ", order_id='" + order_id + '\'' +
                    ", meal=" + meal +
                    ", used_time='" + used_time + '\'' +
                    ", r_id='" + r_id + '\'' +
                    ", meal_id='" + meal_id + '\'' +
                    ", id='" + id + '\'' +
                    ", add_time='" + add_time + '\'' +
                    '}';
        }
    }

    public static class Meal {
        public String name = "";
        public String b_id = "";
        /**
         * nt_validity_to and nt_validity_from are kept as text with no parsing or ordering check,
         * so a caller must not assume the start comes before the end.
         */
        public String nt_validity_to = "";
        public String cover = "";
        public String o_price = "";
        public String name_cn = "";
        public String b_uuid = "";
        public String d_price = "";
        public String currency_id = "";
        /**
         * currency_id and currency are separate fields and are not kept in step here.
         */
        public Currency currency;
        public String digest_cn = "";
        public String nt_validity_from = "";
        public String type = "";
        public String id = "";
        public String description;

        @Override
        public String toString() {
            return "Meal{" +
                    "name='" + name + '\'' +
                    ", b_id='" + b_id + '\'' +
                    ", nt_validity_to='" + nt_validity_to + '\'' +
                    ", cover='" + cover + '\'' +
                    ", o_price='" + o_price + '\'' +
                    ", name_cn='" + name_cn + '\'' +
                    ", b_uuid='" + b_uuid + '\'' +
                    ", d_price='" + d_price + '\'' +
                    ", currency_id='" + currency_id + '\'' +
                    ", currency=" + currency +
                    ", digest_cn='" + digest_cn + '\'' +
                    ", nt_validity_from='" + nt_validity_from + '\'' +
                    ", type='" + type + '\'' +
                    ", id='" + id + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * Shared currency record used by Meal, BillHistoryData.Item and Business; all four fields
     * start as empty strings.
     */
    public static class Currency {
        public String iso_code = "";
        public String id = "";
        public String name = "";
        public String icon = "";

        @Override
        public String toString() {
            return "Currency{" +
                    "iso_code='" + iso_code + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }
}
