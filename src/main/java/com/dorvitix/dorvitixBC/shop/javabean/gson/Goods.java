/*
 * Gson target for one goods item, made of string fields and a nested price object; it is declared
 * Serializable.
 */
package com.dorvitix.dorvitixBC.shop.javabean.gson;

import com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder.Gson_TakeOrderDetail;

import java.io.Serializable;

public class Goods implements Serializable {

    public String id, s_id, g_id, g_refer_id;
    public String bd_id, bd_refer_id,name, description, number, cover, images, status, recommend, add_time, name_cn;
    public Gson_TakeOrderDetail.Price price;
}
