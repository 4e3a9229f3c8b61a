/*
 * Gson target for one goods group entry; its string fields match the JSON keys in the sample
 * below.
 */
package com.dorvitix.dorvitixBC.shop.javabean.gson;

/**
 * {"id":"110","s_id":"1734","name":"123","refer_id":"0","add_time":"1446784808","name_cn":""}
 */
public class GoodsGroupListData {
    public String id;
    public String s_id;
    public String name;
    public String refer_id;
    public String add_time;
    public String name_cn;
}
