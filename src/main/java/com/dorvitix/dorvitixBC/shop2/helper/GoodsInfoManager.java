/*
 * Stores category and brand lists as JSON strings in preferences and looks up names by id. Each
 * lookup parses the whole saved string with the shared Gson into GsonGoods and scans its list in
 * order. An empty id, no saved data or no match all give an empty string.
 */
package com.dorvitix.dorvitixBC.shop2.helper;

import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.shop.javabean.gson.GoodsGroupListData;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonGoods;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;

import java.util.ArrayList;

public class GoodsInfoManager {
    /**
     * Preference keys; the save methods and the lookups must use the same key for each kind.
     */
    public static final String CATEGORYINFO = "categoryInfo";
    public static final String BRANDINFO = "brandInfo";
    private static GoodsInfoManager manager;

    private GoodsInfoManager() {

    }

    public static GoodsInfoManager getInstance() {
        if (manager == null) {
            manager = new GoodsInfoManager();
        }
        return manager;
    }

    /**
     * 根据ID找到相应的分类的名称
     *
     * @param id
     * @return
     */
    public String getCategoryName(String id) {
        if (CommonUtil.isEmpty(id)) {
            return "";
        }
        String info = PreferenceUtil.getString(CATEGORYINFO, "");
        if (!CommonUtil.isEmpty(info)) {
            ArrayList<GoodsGroupListData> temlist = new ArrayList<>();
            GsonGoods gsonGoods = MyApplication.gson.fromJson(info, GsonGoods.class);
            temlist.addAll(gsonGoods.list);
            for (int i = 0; i < temlist.size(); i++) {
                // The first matching entry wins; later entries with the same id are never reached.
                if (id.equals(temlist.get(i).id)) {
                    return temlist.get(i).name;
                }
            }
        }
        return "";
    }

    /**
     * Stored as given; it is parsed only on a later lookup, so a bad string shows up there.
     */
    public void saveCategoryInfo(String info) {
        PreferenceUtil.commitString(CATEGORYINFO, info);
    }

    /**
     * 根据ID找到相应的品牌的名称
     *
     * @param id
     * @return
     */
    public String getBrandName(String id) {
        // The same lookup as getCategoryName, but it reads the brand key.
        if (CommonUtil.isEmpty(id)) {
            return "";
        }
        String info = PreferenceUtil.getString(BRANDINFO, "");
        if (!CommonUtil.isEmpty(info)) {
            ArrayList<GoodsGroupListData> temlist = new ArrayList<>();
            GsonGoods gsonGoods = MyApplication.gson.fromJson(info, GsonGoods.class);
            temlist.addAll(gsonGoods.list);
            for (int i = 0; i < temlist.size(); i++) {
                if (id.equals(temlist.get(i).id)) {
                    return temlist.get(i).name;
                }
            }
        }
        return "";
    }

    public void saveBrandInfo(String info) {
        PreferenceUtil.commitString(BRANDINFO, info);
    }
}
