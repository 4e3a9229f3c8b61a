/*
 * Gson target for a business record inside a shop detail response. It holds plain string fields
 * plus a nested currency object and a list of images, and Gson fills these fields by name, so a
 * JSON key with no matching field is dropped.
 */
package com.dorvitix.dorvitixBC.shop.javabean.gson;

import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder.Gson_TakeOrderDetail;

import java.util.List;

public class DetailBusiness {
    public String id;
    public String name;
    public String address;
    public String description;
    public String lat;
    public String lon;
    public String cover;
    public String phone;
    public String website;
    public Gson_TakeOrderDetail.Currency currency;
    public String currency_id;
    public List<Image> image;
    public String country_id;
    public String city_id;
    public String email;

}
