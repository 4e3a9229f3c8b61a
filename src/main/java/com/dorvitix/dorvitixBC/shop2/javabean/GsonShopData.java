/*
 * Holds the shop public data's goods tags, each an id, name and level string behind getters;
 * nothing here sets them, and getGoodsTag returns null when no list was stored.
 */
package com.dorvitix.dorvitixBC.shop2.javabean;

import java.util.List;

/**
 * Shop public data (the cached "shopInfo" text): the goods tags.
 */
public class GsonShopData {
    private List<GoodsTag> goodsTag;

    public List<GoodsTag> getGoodsTag() {
        return goodsTag;
    }

    public static class GoodsTag {
        private String id;
        private String name;
        private String level;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }
    }
}
