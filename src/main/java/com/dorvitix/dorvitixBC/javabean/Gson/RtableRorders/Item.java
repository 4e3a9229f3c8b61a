/*
 * Holds one record of a list reply and implements Serializable so it can be written with Java
 * object streams; every field is a String, so nothing nested blocks serialization.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * a field makes earlier serialized Items unreadable.
 */
public class Item implements Serializable{

    public String status;
    public String payed;
    public String note;
    public String refer_code;
    public String waiter;
    public String price;    //实付
    public String scanned_time; //扫描时间
    public String b_uuid;
    public String currency_id;
    public String mod_time;
    public String r_id;
    public String customer_id;
    public String id;       //交易ID
    public String add_time; //交易创建时间

    @Override
    public String toString() {
        return "Item{" +
                "status='" + status + '\'' +
                ", payed='" + payed + '\'' +
                ", note='" + note + '\'' +
                ", refer_code='" + refer_code + '\'' +
                ", waiter='" + waiter + '\'' +
                ", price='" + price + '\'' +
                ", scanned_time='" + scanned_time + '\'' +
                ", b_uuid='" + b_uuid + '\'' +
                ", currency_id='" + currency_id + '\'' +
                ", mod_time='" + mod_time + '\'' +
                ", r_id='" + r_id + '\'' +
                ", customer_id='" + customer_id + '\'' +
                ", id='" + id + '\'' +
                ", add_time='" + add_time + '\'' +
                '}';
    }
}
