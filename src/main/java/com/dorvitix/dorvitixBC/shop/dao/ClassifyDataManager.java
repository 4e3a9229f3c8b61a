/*
 * Caches one JSON string in preferences under a fixed key and rebuilds a list of goods groups from
 * it. save writes the raw text, loadJson reads it back with an empty default, and load parses that
 * text with a new Gson.
 */
package com.dorvitix.dorvitixBC.shop.dao;

import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonGoods;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDataManager {
    /**
     * Public and not final, so reassigning it changes where both save and load read and write.
     */
    public static String KEY = "CLASSIFYDATAMANAGER";

    public static void save(String json) {
        PreferenceUtil.commitString(KEY, json);
    }

    public static String loadJson() {
        return PreferenceUtil.getString(KEY, "");
    }

    public static List<GoodsGroupListData> load() {
        List<GoodsGroupListData> ret = new ArrayList<>();
        String json = loadJson();
        Gson gson = new Gson();
        // When the stored text counts as empty under CommonUtil.isEmpty, parsing is skipped and an
        // empty list is returned.
        if (!CommonUtil.isEmpty(json)) {
            GsonGoods gsonGoods = gson.fromJson(json, GsonGoods.class);
            ret.addAll(gsonGoods.list);
        }
        return ret;
    }
}
