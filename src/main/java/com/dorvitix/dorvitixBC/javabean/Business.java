/*
 * Holds one merchant record as public fields, nearly all of them Strings with no default, so each
 * field is null until assigned. Counts, scores, prices and coordinates are also kept as text and
 * must be parsed before use. The only fields that are not Strings are image, a list of Gson.Image,
 * and currency, the shared CheckData.Currency record. Plain getters and setters wrap most fields
 * without checking or conversion, and toString prints all 62 fields.
 */
package com.dorvitix.dorvitixBC.javabean;

import com.dorvitix.dorvitixBC.javabean.Gson.Image;

import java.util.List;

/**
 * 商家信息
 */
public class Business {
    /**
     * Fields are public, so code can read or write them directly as well as through the accessors;
     * both routes touch the same storage, so neither can enforce a rule on the value.
     */
    public String transportation;
    /**
     * The id is a String, so comparing two records needs equals rather than ==.
     */
    public String id;
    public String name_cn;
    public String email;
    /**
     * Has no getter or setter, and the same holds for comment_num, manager, score, score_total,
     * status, prefer and place_id; these eight fields are reached only through the field itself.
     */
    public List<Image> image;
    public String description_cn;
    public String website;
    public String city_id;
    public String comment_num;
    public String country_id;
    public String owner;
    /**
     * currency_id and currency are separate fields and nothing here keeps them in step, so one can
     * be set while the other is null or names a different currency.
     */
    public String currency_id;
    /**
     * This is the same Currency type used by CheckData.Meal and BillHistoryData.Item; it is a
     * static nested class, so it needs no CheckData instance.
     */
    public CheckData.Currency currency;
    /**
     * The count fields from here to like_num are Strings, so a null or empty value must be handled
     * before Integer.parseInt, which throws NumberFormatException on both.
     */
    public String meal_num;
    public String collect_num;
    /**
     * wantsee_num_org sits beside wantsee_num as a second, separate value, and no code here
     * derives one from the other.
     */
    public String wantsee_num_org;
    public String wantsee_num;
    public String wantgo_num;
    public String like_num;
    public String price_num;
    /**
     * price_avg and score_avg are stored values; nothing here computes them from price_total /
     * price_num or score_total / score_num, so they can disagree. For example, price_total "300"
     * with price_num "3" implies 100, but price_avg keeps whatever text was set.
     */
    public String price_avg;
    public String score;
    public String score_num;
    public String score_avg;
    public String score_total;
    public String score_it;
    public String price_total;
    public String menu_num;
    public String menu_version;
    /**
     * status and state are distinct fields: status has no accessor, while state has getState and
     * setState.
     */
    public String status;
    public String prefer;
    public String name;
    public String category;
    /**
     * category holds text while subcategory_id holds an id, and city and city_id likewise sit side
     * by side with no link kept between them.
     */
    public String subcategory_id;
    public String city;
    public String address;
    public String place_id;
    public String district_id;
    /**
     * cover is a single String kept apart from the image list, and the two are independent.
     */
    public String cover;
    public String paymenttool;//支持的支付方式
    public String servicelanguage;//服务语言
    public String phone;
    /**
     * Each of the four contact numbers (phone, phone2, mobile, fax) has its own String, and none
     * falls back to another when it is empty.
     */
    public String phone2;
    public String fax;
    public String mobile;
    public String uuid;
    public String zip;
    /**
     * lat and lon are text, so a caller building a position must parse both, for example with
     * Double.parseDouble, which throws on null or empty input.
     */
    public String lat;
    public String lon;
    public String description;
    public String styletag;
    public String reg_language;
    public String state;
    public String manager;
    public String extra;//额外信息
    public String closeday;//固定闭店的日期
    public String hour;//营业时间
    /**
     * paid and signed_contract hold yes/no facts as Strings, so a test must compare text rather
     * than a boolean.
     */
    public String paid;//是否付费
    public String source_type;//商家来源
    public String signed_contract;//是否签订合同
    public String district_type_id;
    /**
     * source_id and source_type are separate Strings, and nothing checks that an id is set only
     * when a type is.
     */
    public String source_id;//来源id

    /**
     * Accessors only read or replace the reference: they do no null checks, trimming or copying,
     * and setters accept null.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Lists every field in an order unrelated to the declarations and quotes String values; a null
     * String prints as null inside the quotes, and image and currency use their own toString.
     */
    @Override
    public String toString() {
        return "Business{" +
                "website='" + website + '\'' +
                ", hour='" + hour + '\'' +
                ", extra='" + extra + '\'' +
                ", city_id='" + city_id + '\'' +
                ", country_id='" + country_id + '\'' +
                ", image=" + image +
                ", reg_language='" + reg_language + '\'' +
                ", meal_num='" + meal_num + '\'' +
                ", wantsee_num='" + wantsee_num + '\'' +
                ", name_cn='" + name_cn + '\'' +
                ", currency_id='" + currency_id + '\'' +
                ", price_num='" + price_num + '\'' +
                ", manager='" + manager + '\'' +
                ", wantsee_num_org='" + wantsee_num_org + '\'' +
                ", price_avg='" + price_avg + '\'' +
                ", owner='" + owner + '\'' +
                ", collect_num='" + collect_num + '\'' +
                ", id='" + id + '\'' +
                ", category='" + category + '\'' +
                ", city='" + city + '\'' +
                ", uuid='" + uuid + '\'' +
                ", zip='" + zip + '\'' +
                ", lon='" + lon + '\'' +
                ", score_avg='" + score_avg + '\'' +
                ", menu_num='" + menu_num + '\'' +
                ", subcategory_id='" + subcategory_id + '\'' +
                ", state='" + state + '\'' +
                ", score='" + score + '\'' +
                ", prefer='" + prefer + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", score_total='" + score_total + '\'' +
                ", status='" + status + '\'' +
                ", fax='" + fax + '\'' +
                ", place_id='" + place_id + '\'' +
                ", transportation='" + transportation + '\'' +
                ", description='" + description + '\'' +
                ", phone2='" + phone2 + '\'' +
                ", styletag='" + styletag + '\'' +
                ", paid='" + paid + '\'' +
                ", source_type='" + source_type + '\'' +
                ", price_total='" + price_total + '\'' +
                ", description_cn='" + description_cn + '\'' +
                ", address='" + address + '\'' +
                ", lat='" + lat + '\'' +
                ", email='" + email + '\'' +
                ", currency=" + currency +
                ", score_num='" + score_num + '\'' +
                ", menu_version='" + menu_version + '\'' +
                ", closeday='" + closeday + '\'' +
                ", paymenttool='" + paymenttool + '\'' +
                ", name='" + name + '\'' +
                ", score_it='" + score_it + '\'' +
                ", phone='" + phone + '\'' +
                ", mobile='" + mobile + '\'' +
                ", cover='" + cover + '\'' +
                ", district_id='" + district_id + '\'' +
                ", wantgo_num='" + wantgo_num + '\'' +
                ", servicelanguage='" + servicelanguage + '\'' +
                ", signed_contract='" + signed_contract + '\'' +
                ", district_type_id='" + district_type_id + '\'' +
                ", source_id='" + source_id + '\'' +
                ", like_num='" + like_num + '\'' +
                '}';
    }

    /**
     * From here on, the accessor pairs follow the toString order, with email's pair placed before
     * toString; a field missing from this sequence has no accessor.
     */
    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getReg_language() {
        return reg_language;
    }

    public void setReg_language(String reg_language) {
        this.reg_language = reg_language;
    }

    public String getMeal_num() {
        return meal_num;
    }

    public void setMeal_num(String meal_num) {
        this.meal_num = meal_num;
    }

    public String getWantsee_num() {
        return wantsee_num;
    }

    public void setWantsee_num(String wantsee_num) {
        this.wantsee_num = wantsee_num;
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

    public String getPrice_num() {
        return price_num;
    }

    public void setPrice_num(String price_num) {
        this.price_num = price_num;
    }

    public String getWantsee_num_org() {
        return wantsee_num_org;
    }

    public void setWantsee_num_org(String wantsee_num_org) {
        this.wantsee_num_org = wantsee_num_org;
    }

    public String getPrice_avg() {
        return price_avg;
    }

    public void setPrice_avg(String price_avg) {
        this.price_avg = price_avg;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    /**
     * Returns the id exactly as stored; an absent id comes back null, not empty, because the field
     * has no initializer.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * zip is text, which keeps any leading zeros that a numeric type would drop.
     */
    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getScore_avg() {
        return score_avg;
    }

    public void setScore_avg(String score_avg) {
        this.score_avg = score_avg;
    }

    public String getMenu_num() {
        return menu_num;
    }

    public void setMenu_num(String menu_num) {
        this.menu_num = menu_num;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getTransportation() {
        return transportation;
    }

    public void setTransportation(String transportation) {
        this.transportation = transportation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getStyletag() {
        return styletag;
    }

    public void setStyletag(String styletag) {
        this.styletag = styletag;
    }

    /**
     * Returns the raw text, so the caller decides which value counts as paid.
     */
    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getPrice_total() {
        return price_total;
    }

    public void setPrice_total(String price_total) {
        this.price_total = price_total;
    }

    public String getDescription_cn() {
        return description_cn;
    }

    public void setDescription_cn(String description_cn) {
        this.description_cn = description_cn;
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

    /**
     * Returns the same Currency object the field holds, so changes made through the returned
     * object show up in this Business.
     */
    public CheckData.Currency getCurrency() {
        return currency;
    }

    /**
     * Stores only the reference, and currency_id is not updated to match.
     */
    public void setCurrency(CheckData.Currency currency) {
        this.currency = currency;
    }

    public String getScore_num() {
        return score_num;
    }

    public void setScore_num(String score_num) {
        this.score_num = score_num;
    }

    public String getMenu_version() {
        return menu_version;
    }

    public void setMenu_version(String menu_version) {
        this.menu_version = menu_version;
    }

    /**
     * closeday and hour come back as raw text, and no parsing of days or opening times happens
     * here.
     */
    public String getCloseday() {
        return closeday;
    }

    public void setCloseday(String closeday) {
        this.closeday = closeday;
    }

    public String getPaymenttool() {
        return paymenttool;
    }

    public void setPaymenttool(String paymenttool) {
        this.paymenttool = paymenttool;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore_it() {
        return score_it;
    }

    public void setScore_it(String score_it) {
        this.score_it = score_it;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getWantgo_num() {
        return wantgo_num;
    }

    public void setWantgo_num(String wantgo_num) {
        this.wantgo_num = wantgo_num;
    }

    public String getServicelanguage() {
        return servicelanguage;
    }

    public void setServicelanguage(String servicelanguage) {
        this.servicelanguage = servicelanguage;
    }

    public String getSigned_contract() {
        return signed_contract;
    }

    public void setSigned_contract(String signed_contract) {
        this.signed_contract = signed_contract;
    }

    public String getDistrict_type_id() {
        return district_type_id;
    }

    public void setDistrict_type_id(String district_type_id) {
        this.district_type_id = district_type_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }
}
