/*
 * Models a reply that carries one order: an envelope of code, message and session id wraps Data,
 * whose detail lists dishes with nested price, currency, waiter and payment objects. Every value,
 * prices and counts included, is a String, so callers parse numbers themselves. Each toString
 * builds on the nested ones, so printing the top object prints the whole tree.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.QrcodeScan;

import java.util.List;

public class Gson_OrderDishes {
    public String code;
    public Data data;
    public String message;
    public String SESSIONID;

    /**
     * Puts SESSIONID first, unlike the field order; a null String field prints inside quotes as
     * 'null', looking the same as the text null, while a null data prints as data=null.
     */
    @Override
    public String toString() {
        return "Gson_OrderDishes{" +
                "SESSIONID='" + SESSIONID + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Wraps the order in detail; is_valid and type are plain strings that nothing here checks.
     */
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
     * Holds one order; nothing here computes price from the dish prices, so the two can disagree.
     */
    public static class Detail {
        public String status;
        public String refer_code;
        public List<Dishe> dishes;   //商品列表
        public String price;
        public String scanned_time;
        public Last_waiter last_waiter;
        public Payment payment;
        public String note;
        public Currency currency;
        public String id;
        public String add_time;
        public String r_name;
        public String b_uuid; //商户id
        public String payed;  //是否支付
        public String html; //支付页网址

        /**
         * Prints dishes through List.toString, which brackets each Dishe's own text, e.g.
         * [Dishe{num='2', ...}]; a null list prints as dishes=null.
         */
        @Override
        public String toString() {
            return "Detail{" +
                    "status='" + status + '\'' +
                    ", refer_code='" + refer_code + '\'' +
                    ", dishes=" + dishes +
                    ", price='" + price + '\'' +
                    ", scanned_time='" + scanned_time + '\'' +
                    ", last_waiter=" + last_waiter +
                    ", payment=" + payment +
                    ", note='" + note + '\'' +
                    ", currency=" + currency +
                    ", id='" + id + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", r_name='" + r_name + '\'' +
                    ", b_uuid='" + b_uuid + '\'' +
                    ", payed='" + payed + '\'' +
                    ", html='" + html + '\'' +
                    '}';
        }
    }

    /**
     * One line of the order; num is a String here, and the nested Price has its own num too, so a
     * dish carries two count fields.
     */
    public static class Dishe {
        public String num;
        public String name;
        public Price price;
        public String cover;
        public String name_i18n;
        public String id;

        @Override
        public String toString() {
            return "Dishe{" +
                    "num='" + num + '\'' +
                    ", name='" + name + '\'' +
                    ", price=" + price +
                    ", cover='" + cover + '\'' +
                    ", name_i18n='" + name_i18n + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * Price and num are Strings that nothing here parses, so any arithmetic needs the caller to
     * convert them first and handle non-numeric text.
     */
    public static class Price {
        public String price;
        public String num;
        public String portionunit_id;
        public String portionunit_name;

        @Override
        public String toString() {
            return "Price{" +
                    "price='" + price + '\'' +
                    ", num='" + num + '\'' +
                    ", portionunit_id='" + portionunit_id + '\'' +
                    ", portionunit_name='" + portionunit_name + '\'' +
                    '}';
        }
    }

    /**
     * Gson_QrcodeScan.Detail also uses this Currency, so changing its fields changes that class
     * too.
     */
    public static class Currency {
        public String iso_code;
        public String id;
        public String name;
        public String icon;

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

    /**
     * Also shared with Gson_QrcodeScan.Detail; id and group_id are Strings like every other field.
     */
    public static class Last_waiter {
        public String username;
        public String status;
        public String first_name;
        public String last_name;
        public String creator;
        public String mobile;
        public String sex;
        public String mobile_code;
        public String id;
        public String group_id;
        public String email;
        public String icon;

        @Override
        public String toString() {
            return "Last_waiter{" +
                    "username='" + username + '\'' +
                    ", status='" + status + '\'' +
                    ", first_name='" + first_name + '\'' +
                    ", last_name='" + last_name + '\'' +
                    ", creator='" + creator + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", sex='" + sex + '\'' +
                    ", mobile_code='" + mobile_code + '\'' +
                    ", id='" + id + '\'' +
                    ", group_id='" + group_id + '\'' +
                    ", email='" + email + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    /**
     * Has no fields and no toString, so payment prints as Gson_OrderDishes$Payment followed by @
     * and a hex hash code, and no payment content is stored here.
     */
    public static class Payment {
    }
}
