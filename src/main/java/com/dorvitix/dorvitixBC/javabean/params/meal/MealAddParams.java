/*
 * Builds the parameter map for adding a meal, with many fields pre-filled with defaults so a
 * caller only sets what differs. toMap copies each of the twenty-three fields under its KEY_ name,
 * defaults and nulls alike.
 */
package com.dorvitix.dorvitixBC.javabean.params.meal;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class MealAddParams extends AbsParams
{
    /**
     * Fields without an initializer start as null and stay null in the map unless assigned.
     */
    public String b_uuid;
    public String name;
    public String type = "1"; // 视图类型1图文，2视频
    public String cover; // 套餐封面图
    public String d_price; // 当前价格
    public String o_price;// 原价格
    public String description;// 简短描述
    public String nt_preorder_type = "1"; // 商品类型，自己
    /**
     * Defaults are plain strings, not numbers, and are sent exactly as written, so
     * nt_preorder_time goes out as the text 86400.
     */
    public String nt_preorder_time = "86400";// 预约时间
    public String nt_use_time;// 消费时间
    public String nt_use_weekend = "0";// 是否周末可用0不可用1可用
    /**
     * These two fixed date strings are sent as the validity window whenever the caller does not
     * overwrite them.
     */
    public String nt_validity_from = "2016-03-23";// 有效期开始时间
    public String nt_validity_to = "2016-04-23";// 有效期结束时间
    public String category = "1";// 种类分类
    public String digest;// 摘要（评论）
    public String nt_content;// 详情
    public String images;// 详情图片,多张英文逗号分开,暂支持三张图片
    public String address;// 详细地址
    /**
     * Both coordinates default to the string 1 rather than to a real position.
     */
    public String lat = "1";// 点
    public String lon = "1";// 点
    public String nt_sale = "1";// 销售状态直接是在商家后台修改，所以默认在售，0非在售
    public String nt_retreat = "1";// 退款支持，默认支持1，0不支持
    public String nt_notice;// 购买须知

    public final String KEY_B_UUID = "b_uuid";
    public final String KEY_NAME = "name";
    public final String KEY_TYPE = "type";
    public final String KEY_COVER = "cover";
    public final String KEY_D_PRICE = "d_price";
    public final String KEY_O_PRICE = "o_price";
    public final String KEY_DESCRIPTION = "description";

    public final String KEY_NT_PREORDER_TYPE = "nt_preorder_type";
    public final String KEY_NT_PREORDER_time = "nt_preorder_time";
    public final String KEY_NT_USE_TIME = "nt_use_time";
    public final String KEY_NT_USE_WEEKEND = "nt_use_weekend";
    public final String KEY_NT_VALIDITY_FROM = "nt_validity_from";
    public final String KEY_NT_VALIDITY_TO = "nt_validity_to";

    public final String KEY_CATEGORY = "category";
    public final String KEY_DIGEST = "digest";
    public final String KEY_CONTENT = "nt_content";
    public final String KEY_IMAGES = "images";
    public final String KEY_ADDRESS = "address";
    public final String KEY_LAT = "lat";
    public final String KEY_LON = "lon";
    // sale 根据商家状态更改，0非在售，1在售
    public final String KEY_NT_SALE = "nt_sale";
    public final String KEY_NT_RETREAT = "nt_retreat";
    public final String KEY_NT_NOTICE = "nt_notice";

    @Override
    public Map<String, Object> toMap()
    {
        // Each put pairs one constant with its field, so a new field needs both a KEY_ constant
        // and a put here or it is never sent.
        Map<String, Object> Params = new HashMap<String, Object>();
        Params.put(KEY_B_UUID, b_uuid);
        Params.put(KEY_NAME, name);
        Params.put(KEY_TYPE, type);
        Params.put(KEY_COVER, cover);
        Params.put(KEY_D_PRICE, d_price);
        Params.put(KEY_O_PRICE, o_price);
        Params.put(KEY_DESCRIPTION, description);
        Params.put(KEY_NT_PREORDER_TYPE, nt_preorder_type);
        Params.put(KEY_NT_PREORDER_time, nt_preorder_time);
        Params.put(KEY_NT_USE_TIME, nt_use_time);
        Params.put(KEY_NT_USE_WEEKEND, nt_use_weekend);
        Params.put(KEY_NT_VALIDITY_FROM, nt_validity_from);
        Params.put(KEY_NT_VALIDITY_TO, nt_validity_to);
        Params.put(KEY_CATEGORY, category);
        Params.put(KEY_DIGEST, digest);
        Params.put(KEY_CONTENT, nt_content);
        Params.put(KEY_IMAGES, images);
        Params.put(KEY_ADDRESS, address);
        Params.put(KEY_LAT, lat);
        Params.put(KEY_LON, lon);
        Params.put(KEY_NT_SALE, nt_sale);
        Params.put(KEY_NT_RETREAT, nt_retreat);
        Params.put(KEY_NT_NOTICE, nt_notice);
        return Params;
    }
}
