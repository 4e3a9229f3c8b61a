/*
 * Models an order-detail reply where data itself is the order, one level flatter than
 * Gson_OrderDishes, which wraps it in Data.detail. It declares its own copies of the dish, price,
 * currency, waiter and payment classes, so they are not interchangeable with the same-named types
 * there. All values, prices and counts included, are Strings that callers must parse.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder;

import java.io.Serializable;
import java.util.List;

public class Gson_TakeOrderDetail {
    public String code;
    public Data data;
    public String message;
    public String SESSIONID;

    /**
     * Nests data's toString, which in turn prints dishes, waiter and currency, so one call renders
     * the whole order; null parts print as null.
     */
    @Override
    public String toString() {
        return "Gson_TakeOrderDetail{" +
                "SESSIONID='" + SESSIONID + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Same fields as Gson_OrderDishes.Detail with b_uuid and r_name in swapped order, which
     * changes only the toString output order.
     */
    public static class Data {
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
        public String b_uuid; //商户id
        public String r_name;
        public String payed;  //是否支付
        public String html; //支付页网址

        /**
         * Payment has no toString, so payment prints as Gson_TakeOrderDetail$Payment followed by @
         * and a hex hash code.
         */
        @Override
        public String toString() {
            return "Data{" +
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
                    ", b_uuid='" + b_uuid + '\'' +
                    ", r_name='" + r_name + '\'' +
                    ", payed='" + payed + '\'' +
                    ", html='" + html + '\'' +
                    '}';
        }
    }

    /**
     * Not Serializable, although its Price is, so writing a Dishe with an object stream throws
     * NotSerializableException.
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
     * The only Serializable type in this file, so a Price can be written on its own; its fields
     * are all Strings, so nothing nested blocks it.
     */
    public static class Price implements Serializable{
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
     * Fields default to null, so an unset currency prints iso_code='null' and so on, unlike
     * Gson_QrcodeScan.Currency.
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
     * id and group_id are Strings like every other field, so any numeric comparison needs parsing
     * first.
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
     * No fields, so nothing a payment object holds is kept in this type.
     */
    public static class Payment {
    }
}
