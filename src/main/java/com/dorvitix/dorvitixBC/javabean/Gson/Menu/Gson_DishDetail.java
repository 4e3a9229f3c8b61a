/*
 * Holds the detail of one dish, repeating Dishe's fields and adding message, restaurant_id, tag
 * and a Currency next to the Price, both nested types of Gson_TakeOrderDetail.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.Menu;

import com.dorvitix.dorvitixBC.javabean.Gson.TakeOrder.Gson_TakeOrderDetail;
import com.dorvitix.dorvitixBC.javabean.params.menu.Cooktechnique;
import com.dorvitix.dorvitixBC.javabean.params.menu.Ingredient;
import com.dorvitix.dorvitixBC.javabean.params.menu.Mouthfeel;

import java.util.List;

public class Gson_DishDetail {
    public String message;
    public String id;
    public String restaurant_id;
    public String dishgroup_id; // 组id
    public String carte_id; // 菜单id
    public String cover;
    public String name;
    public String name_i18n;
    public String sortrank;
    public String recommend;
    public String visible;
    public String like_num;
    public String ingredient_ids; // 配料
    public String cooktechnique_ids; // 菜 制作
    public String mouthfeel_ids; // 口味
    public String refer_cover;
    public String number;
    public String tag;

    public Gson_TakeOrderDetail.Price price;
    public Gson_TakeOrderDetail.Currency currency;

    /**
     * Each list sits beside its _ids string above; no code here keeps the two consistent, so an
     * edit to one must be matched in the other.
     */
    public List<Ingredient> ingredient;
    public List<Cooktechnique> cooktechnique;
    public List<Mouthfeel> mouthfeel;
}
