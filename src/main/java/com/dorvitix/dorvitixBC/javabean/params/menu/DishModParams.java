/*
 * Gathers every editable property of a dish and copies all fifteen into a parameter map for a
 * modify request; the list-valued properties travel as single comma-joined strings.
 */
package com.dorvitix.dorvitixBC.javabean.params.menu;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class DishModParams extends AbsParams
{

    // 菜单修改
    public String id; // 商品ID，所属商家ID
    public String carte_id; // 菜单ID
    public String dishgroup_id; // 商品组ID
    public String number; // 编号
    public String name; // 商品名
    public String ingredient; // 配料，将UUID用英文逗号,分开
    public String cooktechnique; // 烹饪，将UUID用英文逗号,分开
    public String mouthfeel; // 口感，将UUID用英文逗号,分开
    public String tag; // 可复选，将数字用英文逗号,分开
    public String cover; // 商品封面1-5
    /**
     * visible and recommended are free strings; nothing here checks their values before they are
     * sent.
     */
    public String visible;// 是否可见
    public String recommended;// 是否推荐
    /**
     * price, price_num and price_unit are sent as three separate text entries, so any formatting
     * such as decimals is left to the caller.
     */
    public String price; // 商品价格
    public String price_num;// 价格数量
    public String price_unit;// 价格单位
    
    /**
     * Each constant equals its field's name, so the map keys mirror the field names.
     */
    public final String KEY_ID = "id"; // 商品ID，所属商家ID
    public final String KEY_CARTE_ID = "carte_id"; // 菜单ID
    public final String KEY_DISHGROUP_ID = "dishgroup_id";
    public final String KEY_NUMBER = "number"; // 编号
    public final String KEY_NAME = "name"; // 商品名
    public final String KEY_INGREDIENT = "ingredient";
    public final String KEY_COOKTECHNIQUE = "cooktechnique";
    public final String KEY_MOUTHFEEL = "mouthfeel";
    public final String KEY_TAG = "tag";
    public final String KEY_COVER = "cover"; // 商品封面1-5
    public final String KEY_VISIBLE = "visible";
    public final String KEY_RECOMMENDED = "recommended";
    public final String KEY_PRICE = "price"; // 商品价格
    public final String KEY_PRICE_NUM = "price_num";
    public final String KEY_PRICE_UNIT = "price_unit";

  

    @Override
    public Map<String, Object> toMap()
    {
        // The puts follow a different order from the fields, which is harmless because a HashMap
        // keeps no order; what matters is that every KEY_ constant is put once.
        Map<String, Object> Params = new HashMap<String, Object>();
        Params.put(KEY_ID, id);
        Params.put(KEY_COOKTECHNIQUE, cooktechnique);
        Params.put(KEY_MOUTHFEEL, mouthfeel);
        Params.put(KEY_DISHGROUP_ID, dishgroup_id);
        Params.put(KEY_NAME, name);
        Params.put(KEY_COVER, cover);
        Params.put(KEY_PRICE, price);
        Params.put(KEY_INGREDIENT, ingredient);
        Params.put(KEY_VISIBLE, visible);
        Params.put(KEY_RECOMMENDED, recommended);
        Params.put(KEY_CARTE_ID, carte_id);
        Params.put(KEY_NUMBER, number);
        Params.put(KEY_TAG, tag);
        Params.put(KEY_PRICE_NUM, price_num);
        Params.put(KEY_PRICE_UNIT, price_unit);
        return Params;
    }
}
