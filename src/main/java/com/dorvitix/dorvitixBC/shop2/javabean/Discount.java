/*
 * Plain holder for one discount record: every field is a String with a matching getter and setter,
 * and none of them validates, converts or cross-checks its value. No constructor is declared, so
 * every field starts as null until it is set. The snake_case field names match the keys that
 * EventsAddParams writes into its map, so values can be copied between the two by name.
 */
package com.dorvitix.dorvitixBC.shop2.javabean;

public class Discount {

    /**
     * status, like every other field here, keeps its text as given; callers that need a number,
     * date or flag must parse it themselves and must handle null for any field never set.
     */
    private String status;
    private String name;
    private String b_id;
    /**
     * groups is a single String here, whereas EventsDetail holds groups as a List of
     * GoodsGroupListData, so moving data between the two needs an explicit conversion.
     */
    private String groups;
    private String name_cn;
    /**
     * validity_to and validity_from are independent strings: nothing here checks that from comes
     * before to, or ties either of them to has_time_limit.
     */
    private String validity_to;
    private String b_category;
    private String currency_id;
    private String mod_time;
    /**
     * goods, like groups, is a single String rather than a list.
     */
    private String goods;
    private String validity_from;
    private String b_name;
    private String d_num;
    private String c_num;
    private String b_subcategory;
    private String id;
    /**
     * has_time_limit and is_all_in are Strings, not booleans, so any true or false reading depends
     * on the text the caller stores.
     */
    private String has_time_limit;
    private String is_all_in;
    private String d_type;
    private String gift;
    private String c_type;


    public String getD_type() {
        return d_type;
    }

    public void setD_type(String d_type) {
        this.d_type = d_type;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getValidity_to() {
        return validity_to;
    }

    public void setValidity_to(String validity_to) {
        this.validity_to = validity_to;
    }

    public String getB_category() {
        return b_category;
    }

    public void setB_category(String b_category) {
        this.b_category = b_category;
    }

    public String getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(String currency_id) {
        this.currency_id = currency_id;
    }

    public String getMod_time() {
        return mod_time;
    }

    public void setMod_time(String mod_time) {
        this.mod_time = mod_time;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getValidity_from() {
        return validity_from;
    }

    public void setValidity_from(String validity_from) {
        this.validity_from = validity_from;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getD_num() {
        return d_num;
    }

    public void setD_num(String d_num) {
        this.d_num = d_num;
    }

    public String getC_num() {
        return c_num;
    }

    public void setC_num(String c_num) {
        this.c_num = c_num;
    }

    public String getB_subcategory() {
        return b_subcategory;
    }

    public void setB_subcategory(String b_subcategory) {
        this.b_subcategory = b_subcategory;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHas_time_limit() {
        return has_time_limit;
    }

    public void setHas_time_limit(String has_time_limit) {
        this.has_time_limit = has_time_limit;
    }

    public String getIs_all_in() {
        return is_all_in;
    }

    public void setIs_all_in(String is_all_in) {
        this.is_all_in = is_all_in;
    }
}
