/*
 * Gson target for the shop object: an id and its goods tag strings.
 */
package com.dorvitix.dorvitixBC.shop.javabean.gson;

public class Shop {
    public String id;
    public String[] goods_tags;
}
