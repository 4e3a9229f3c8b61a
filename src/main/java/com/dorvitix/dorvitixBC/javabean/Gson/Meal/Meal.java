/*
 * Describes a meal offer as serializable public string fields, plus lists of image strings and
 * Category objects. hasTranslations reports whether both name_cn and description_cn are filled in,
 * testing each with CommonUtil.isEmpty. toString prints every field except nt_notice, preview_url
 * and share_url.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.Meal;

import com.dorvitix.dorvitixBC.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Category also implements Serializable, as Java serialization requires of each field's value; the
 * List fields must hold serializable list implementations at runtime.
 */
public class Meal implements Serializable{
    public String preorder_time;
    /**
     * Prices such as o_price and d_price are strings, so comparing or summing them needs parsing
     * first.
     */
    public String o_price;
    public String nt_use_time;
    public String currency_id;
    public List<String> images;
    public String id;
    public String category;
    public String nt_validity_from;
    public String b_id;
    public String name_cn;
    public String type;
    public String status;
    public String description;
    public String nt_use_weekend;
    public String b_uuid;
    public String description_cn;
    public String nt_preorder_type;
    public String order_num;
    public String add_time;
    public String mod_time;
    public String preorder;
    public String nt_preorder_time;
    public String name;
    public String nt_validity_to;
    public String cover;
    public String like_num;
    public String d_price; // 折扣价
    public String digest_cn;
    public List<Category> categories;
    public String nt_content;
    public String digest;

    public String nt_notice;

    /**
     * Returns true only when neither description_cn nor name_cn is empty by CommonUtil.isEmpty;
     * for example, name_cn set with description_cn empty still yields false.
     */
    public boolean hasTranslations() {
        boolean ret = false;

        if (!CommonUtil.isEmpty(description_cn)
                && !CommonUtil.isEmpty(name_cn)) {
            ret = true;
        }

        return ret;
    }

    /**
     * preview_url and share_url, like nt_notice, are left out of the toString output.
     */
    public String preview_url; // 移动端入口
    public String share_url; // 分享入口

    @Override
    public String toString() {
        return "Meal{" +
                "preorder_time='" + preorder_time + '\'' +
                ", o_price='" + o_price + '\'' +
                ", nt_use_time='" + nt_use_time + '\'' +
                ", currency_id='" + currency_id + '\'' +
                ", images=" + images +
                ", id='" + id + '\'' +
                ", category='" + category + '\'' +
                ", nt_validity_from='" + nt_validity_from + '\'' +
                ", b_id='" + b_id + '\'' +
                ", name_cn='" + name_cn + '\'' +
                ", type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", description='" + description + '\'' +
                ", nt_use_weekend='" + nt_use_weekend + '\'' +
                ", b_uuid='" + b_uuid + '\'' +
                ", description_cn='" + description_cn + '\'' +
                ", nt_preorder_type='" + nt_preorder_type + '\'' +
                ", order_num='" + order_num + '\'' +
                ", add_time='" + add_time + '\'' +
                ", mod_time='" + mod_time + '\'' +
                ", preorder='" + preorder + '\'' +
                ", nt_preorder_time='" + nt_preorder_time + '\'' +
                ", name='" + name + '\'' +
                ", nt_validity_to='" + nt_validity_to + '\'' +
                ", cover='" + cover + '\'' +
                ", like_num='" + like_num + '\'' +
                ", d_price='" + d_price + '\'' +
                ", digest_cn='" + digest_cn + '\'' +
                ", categories=" + categories +
                ", nt_content='" + nt_content + '\'' +
                ", digest='" + digest + '\'' +
                '}';
    }
}
