/*
 * Handles the moves between login and the main screens. loginOut clears the session through
 * MyApplication.logout, opens LoginActivity and finishes the calling activity. toMainUI parses the
 * business JSON, closes tracked activities, stores the category, and opens the shop or restaurant
 * screen. The business JSON is saved and read back through PreferenceUtil under "business_mine".
 */
package com.dorvitix.dorvitixBC.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.BusinessMine.BusinessMineData;
import com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivity;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.ui.activity.MyActivity;

public class LoginHelper {
    /**
     * 退出登陆操作
     * 将个人缓存信息清空
     */
    public static void loginOut(Context context) {
        MyApplication.logout();

        //重登陆界面
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        // Only an Activity context is finished and given the fade transition; other contexts just
        // start the login screen.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void toLogin(Context context) {
        LogPrint.iPrint(context, "toLogin", "toLogin");
        loginOut(context);
    }

    public static void toMainUI(Context context, String result) {
        // Empty input returns without closing or opening any screen.
        if (CommonUtil.isEmpty(result)) {
            LogPrint.iPrint(context, "toMainUI", "businessMine is empty!");
            return;
        }
        LogPrint.iPrint(context, "toMainUI", result);
        BusinessMineData bmd = MyApplication.gson.fromJson(result, BusinessMineData.class);
        LogPrint.iPrint(context, "toMainUI", bmd.business.category);
        // The current activity is removed from the manager before finishAllActivity, then finished
        // only at the end, after the next screen has started.
        Activity activity = AppManager.getAppManager().currentActivity();

        AppManager.getAppManager().remove(activity);
        AppManager.getAppManager().finishAllActivity();

        PreferenceUtil.commitString("category", bmd.business.category);
        // Category "2" opens ShoppingActivity; any other value, including null, opens MyActivity.
        if ("2".equals(bmd.business.category)) {
            LogPrint.iPrint(context, "toMainUI", "shop");

            LoginHelper.toShopModle(context);

        } else {
            LogPrint.iPrint(context, "toMainUI", "restaurant");
            LoginHelper.toRestaurantUI(context);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
        }
        activity.finish();
    }

    public static void saveBusinessMine(String businessMine) {

        PreferenceUtil.commitString("business_mine", businessMine);
    }

    public static String loadBusinessMine() {

        return PreferenceUtil.getString("business_mine", "");
    }

    public static void toShopModle(Context context) {

        Intent intent = new Intent(context, ShoppingActivity.class);
        context.startActivity(intent);
    }

    public static void toRestaurantUI(Context context) {

        Intent intent = new Intent(context, MyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns null when nothing has been saved; the context argument is not used.
     */
    public static BusinessMineData getMineBussiness(Context context) {
        String jsr = loadBusinessMine();
        BusinessMineData business = null;
        if (!CommonUtil.isEmpty(jsr))
            business = MyApplication.gson.fromJson(jsr, BusinessMineData.class);

        return business;
    }

}
