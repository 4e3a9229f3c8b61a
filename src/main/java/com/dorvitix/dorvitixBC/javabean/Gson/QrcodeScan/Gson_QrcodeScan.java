/*
 * Models a scan reply in the same envelope shape, with Data.detail able to hold both a dish list
 * and a meal. Detail borrows the dish, waiter, payment and currency types from Gson_OrderDishes,
 * while Meal uses this file's own Currency, so the two currency fields are different classes.
 * Several fields start as empty strings, so a new instance prints '' for them rather than 'null'.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.QrcodeScan;

import java.util.List;

public class Gson_QrcodeScan {
    public String code;
    public Data data;
    public String message;
    public String SESSIONID;

    @Override
    public String toString() {
        return "Gson_QrcodeScan{" +
                "SESSIONID='" + SESSIONID + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String is_valid;
        public String type;
        public Detail detail;
        public String sequence;

        @Override
        public String toString() {
            return "Data{" +
                    "is_valid='" + is_valid + '\'' +
                    ", type='" + type + '\'' +
                    ", detail=" + detail +
                    ", sequence='" + sequence + '\'' +
                    '}';
        }
    }

    /**
     * Nothing here ties the order fields to the meal fields, so callers must null-check each one
     * they read.
     */
    public static class Detail {
        public String refer_code;
        /**
         * Reuses Gson_OrderDishes.Dishe, as last_waiter, payment and currency below reuse that
         * file's types, so edits there change this Detail as well.
         */
        public List<Gson_OrderDishes.Dishe> dishes;   //商品列表
        public String price;
        public String scanned_time;
        public Gson_OrderDishes.Last_waiter last_waiter;
        public Gson_OrderDishes.Payment payment;
        public String note;
        /**
         * This is Gson_OrderDishes.Currency, whose fields default to null, not the Currency
         * declared in this file that Meal uses.
         */
        public Gson_OrderDishes.Currency currency;
        public String r_name;
        public String b_uuid; //商户id
        public String payed;  //是否支付
        public String html; //支付页网址
        public String id;
        public String add_time; //创建时间
        public String status;
        /**
         * username, uid, sequence, order_id and r_id start as "", so reading an unset one yields
         * an empty string unless something assigns null; fields with no default stay null.
         */
        public String username = ""; //用户名
        public String uid = ""; //用户id
        /**
         * Separate from Data.sequence; nothing here keeps the two in step.
         */
        public String sequence = "";
        public String order_id = "";
        /**
         * Has no default, so meal stays null until set, unlike the string fields around it.
         */
        public Meal meal;
        public String used_time;
        public String r_id = "";
        public String meal_id;

        @Override
        public String toString() {
            return "Detail{" +
                    "refer_code='" + refer_code + '\'' +
                    ", dishes=" + dishes +
                    ", price='" + price + '\'' +
                    ", scanned_time='" + scanned_time + '\'' +
                    ", last_waiter=" + last_waiter +
                    ", payment=" + payment +
                    ", note='" + note + '\'' +
                    ", currency=" + currency +
                    ", r_name='" + r_name + '\'' +
                    ", b_uuid='" + b_uuid + '\'' +
                    ", payed='" + payed + '\'' +
                    ", html='" + html + '\'' +
                    ", id='" + id + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", status='" + status + '\'' +
                    ", username='" + username + '\'' +
                    ", uid='" + uid + '\'' +
                    ", sequence='" + sequence + '\'' +
                    ", order_id='" + order_id + '\'' +
                    ", meal=" + meal +
                    ", used_time='" + used_time + '\'' +
                    ", r_id='" + r_id + '\'' +
                    ", meal_id='" + meal_id + '\'' +
                    '}';
        }
    }

    /**
     * Every field but currency and description defaults to "", so a fresh Meal prints
     * currency=null and description='null'.
     */
    public static class Meal {
        public String name = "";
        public String b_id = "";
        public String nt_validity_to = "";
        public String cover = "";
        public String o_price = ""; //原价
        public String name_cn = "";
        public String b_uuid = "";
        public String d_price = ""; //折扣后价格

        public String currency_id = ""; //货币id
        /**
         * Typed as this file's Currency, whose fields default to "", so currency_id above and
         * currency.id are separate values.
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
     * Unlike Gson_OrderDishes.Currency, each field starts as "", so a new instance prints
     * Currency{iso_code='', id='', name='', icon=''}.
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
