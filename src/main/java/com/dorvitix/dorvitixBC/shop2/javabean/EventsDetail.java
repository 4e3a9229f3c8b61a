/*
 * Holds the detail of one event: text fields such as names, descriptions, validity bounds and
 * coordinates, the related groups and goods as lists of GoodsGroupListData, a CheckData.Currency
 * object, and share and preview URLs. Each field has a plain getter and setter with no validation.
 * No constructor sets any field, so all of them start as null. Unlike in Discount and
 * EventsAddParams, groups and goods here are lists rather than single strings.
 */
package com.dorvitix.dorvitixBC.shop2.javabean;

import com.dorvitix.dorvitixBC.javabean.CheckData;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;

import java.util.List;

public class EventsDetail {

    /**
     * id and the other String fields keep their text exactly as stored; any numeric or date
     * meaning is left to the caller.
     */
    private String id;

    private String is_all_in;

    private String mod_time;

    private String name;

    private String b_id;

    /**
     * name_cn sits beside name, and description_cn beside description; each pair is stored
     * separately, and nothing keeps the two values in step.
     */
    private String name_cn;

    private String d_num;

    private String b_category;

    private String b_subcategory;

    private String currency_id;

    private String validity_from;

    private String description;

    private String description_cn;

    private String validity_to;

    private String c_num;

    /**
     * lon and lat are Strings, so they must be parsed before any arithmetic, and either one may be
     * null.
     */
    private String lon;

    private String status;

    private String has_time_limit;

    private String b_name;

    private String c_type;

    private String d_type;

    private String address;

    private String lat;

    /**
     * groups and goods are held by reference: the setters store the given list itself and the
     * getters return that same list, so changes a caller makes to it show up in this object.
     */
    private List<GoodsGroupListData> groups;

    private List<GoodsGroupListData> goods;

    /**
     * currency is kept alongside currency_id; the class does not check that the two refer to the
     * same currency.
     */
    private CheckData.Currency currency;

    private String share_url;

    /**
     * preview_url and share_url are plain strings with no format check.
     */
    private String preview_url;
    public String getValidity_to() {
        return validity_to;
    }

    public void setValidity_to(String validity_to) {
        this.validity_to = validity_to;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(String currency_id) {
        this.currency_id = currency_id;
    }

    public CheckData.Currency getCurrency() {
        return currency;
    }

    public void setCurrency(CheckData.Currency currency) {
        this.currency = currency;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_all_in() {
        return is_all_in;
    }

    public void setIs_all_in(String is_all_in) {
        this.is_all_in = is_all_in;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getB_category() {
        return b_category;
    }

    public void setB_category(String b_category) {
        this.b_category = b_category;
    }

    public String getB_subcategory() {
        return b_subcategory;
    }

    public void setB_subcategory(String b_subcategory) {
        this.b_subcategory = b_subcategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMod_time() {
        return mod_time;
    }

    public void setMod_time(String mod_time) {
        this.mod_time = mod_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_cn() {
        return description_cn;
    }

    public void setDescription_cn(String description_cn) {
        this.description_cn = description_cn;
    }

    /**
     * Returns null when no list has been set, so callers iterating over the result must check for
     * null first.
     */
    public List<GoodsGroupListData> getGroups() {
        return groups;
    }

    public void setGroups(List<GoodsGroupListData> groups) {
        this.groups = groups;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    /**
     * Follows the same reference and null behaviour as getGroups.
     */
    public List<GoodsGroupListData> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsGroupListData> goods) {
        this.goods = goods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValidity_from() {
        return validity_from;
    }

    public void setValidity_from(String validity_from) {
        this.validity_from = validity_from;
    }

    public String getD_type() {
        return d_type;
    }

    public void setD_type(String d_type) {
        this.d_type = d_type;
    }

    /**
     * has_time_limit is a String flag; whether validity_from and validity_to apply is not decided
     * here.
     */
    public String getHas_time_limit() {
        return has_time_limit;
    }

    public void setHas_time_limit(String has_time_limit) {
        this.has_time_limit = has_time_limit;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }
}
