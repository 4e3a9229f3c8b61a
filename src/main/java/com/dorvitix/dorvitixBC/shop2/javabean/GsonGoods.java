/*
 * Groups a list of GoodsGroupListData with preview and share URL strings, all held in public
 * mutable fields.
 */
package com.dorvitix.dorvitixBC.shop2.javabean;

import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;

import java.util.List;

public class GsonGoods {

    public List<GoodsGroupListData> list;
    public String cargo_preview_url;
    public String cargo_share_url;
}
