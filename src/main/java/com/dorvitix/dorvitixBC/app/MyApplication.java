/*
 * Acts as the process-wide holder of shared state: onCreate stores the instance in appContext,
 * builds the Volley queue and opens the "infoManager" preferences, then sets up push handling, the
 * image loader and screen metrics. Every static helper here therefore depends on onCreate having
 * run. Session, login and restaurant values are stored as strings through updataSharePrefsData and
 * getSharePrefsData, while other values go through PreferenceUtil. A push notification click flows
 * through notificationClickHandler into dealOrder, which opens the order detail screen. Activities
 * registered with addActivty let exit finish them all and end the process.
 */
package com.dorvitix.dorvitixBC.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.dorvitix.dorvitixBC.javabean.Gson.Image;
import com.dorvitix.dorvitixBC.javabean.Gson.RtableRorders.Item;
import com.dorvitix.dorvitixBC.javabean.RestaurantData;
import com.dorvitix.dorvitixBC.ui.activity.OrderDetailActivity;
import com.dorvitix.dorvitixBC.ui.picAlbum.common.LocalImageHelper;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.LoginHelper;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;
import com.dorvitix.dorvitixBC.utils.PublicDataHelper;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述 : 这是该应用作为上下文管理和全局变量管理
 */
public class MyApplication extends MultiDexApplication {
    public static final String PRE_PULLICDATA = "publicInfo";
    public static final String UUID = "uuid";
    public static final String NAME = "name";

    public static final String PRE_DISHPUBLICDATA = "dishpublicdata";
    public static final String PRE_RESTAURANTPUBLICDATA = "restaurantpublicdata";
    public static final String LOGININFO = "logininfo";
    public static final String RESTURANTLIST = "restaurantlist";

    /**
     * Filled by getRestaurantList from the stored JSON; stays null until a non-empty list has been
     * stored and read.
     */
    public static List<RestaurantData> listRestaurantData = null;
    public static MyApplication appContext = null;
    /**
     * Set once in onCreate; the static preference helpers below throw a NullPointerException if
     * called before that.
     */
    public static SharedPreferences sharedPreferences;// 信息存储
    public static SharedPreferences.Editor editor;
    public static RequestQueue requestQueue;
    public Display display;//屏幕信息
    /**
     * Created lazily by addActivty; exit walks it to finish each registered activity.
     */
    public static List<Activity> activities;
    public Object global;
    public static String pkName;
    public static int versionCode;
    /**
     * Replaced in onCreate by versionName followed directly by versionCode; keeps "1.0" only if
     * the package lookup fails.
     */
    public static String version = "1.0";
    public static String versionName;
    PushAgent mPushAgent;
    public static Gson gson = new Gson();
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static DisplayMetrics mDisplayMetrics;

    public static MyApplication getInstance() {
        return appContext;
    }

    /**
     * 描述：Applicationd的onCreate（）方法，程序开启时运行,只会运行一次据官方描述这时可以初始化应用的数据类
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init runs, because initImageLoader builds its downloader from appContext.
        appContext = this;
        Fresco.initialize(this);
        //网络请求的线程池
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // 存储信息的SharedPreferences
        sharedPreferences = getSharedPreferences("infoManager", 0);
        // One editor is kept for the whole process, and every write through updataSharePrefsData
        // commits it immediately.
        editor = sharedPreferences.edit();

        //获取当前app的版本号
        try {
            String pkName = this.getPackageName();
            PackageInfo pinfo = getPackageManager().getPackageInfo(pkName, 0);
            // Joins name and code with no separator, e.g. versionName "2.1" and versionCode 5 give
            // "2.15".
            version = pinfo.versionName + pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Platform keys go in first, then init configures screen metrics, push, images and the
        // display handle.
        initUmeng();
        init();
    }

    private void initUmeng() {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //Twitter consumer key / consumer secret
        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
    }

    /**
     * Configures the global image loader: the memory cache is a quarter of the heap limit (a 256
     * MB max memory gives 64 MB), the disk cache is 100 MB with MD5-named files, and LIFO order
     * loads the most recently requested images first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY);
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCacheSize(((int) Runtime.getRuntime().maxMemory()) / 4);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Passes the static appContext rather than the context argument, so onCreate must already
        // have set it.
        config.imageDownloader(new BaseImageDownloader(appContext, 5 * 1000, 5 * 1000));// connectTimeout (5 s), readTimeout (5 s)超时时间
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Prefers the external cache directory when external storage is mounted, otherwise the
     * internal one, and creates the directory if it is absent before returning its absolute path.
     */
    public String getCachePath() {
        File file = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = getExternalCacheDir();
        } else {
            file = getCacheDir();
        }
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * 描述：获取宽度的四分之一（快捷操作）
     */
    public int getQuarterWidth() {
        // display is assigned in init, so this depends on onCreate having completed; e.g. a
        // 1080-pixel width gives 270.
        return display.getWidth() / 4;
    }


    /**
     * 描述：添加activity，为了以后全部关闭（登录、注册），或者其他需要
     */
    public void addActivty(Activity activity) {
        // Starts a fresh list holding just this activity when none exists; otherwise adds it only
        // if not already present, so repeated calls do not create duplicate entries.
        if (activities == null || activities.size() < 0) {
            activities = new LinkedList<Activity>();
            activities.add(activity);
        } else {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /**
     * 描述：程序结束时结束所有activty（防止有的activty未结束）
     */
    public void exit() {
        // Finishes every registered activity and then terminates the process; if nothing was
        // registered, neither happens.
        if (activities != null && activities.size() != 0) {
            for (Activity activty : activities) {
                activty.finish();
            }
            System.exit(0);
        }
    }

    /**
     * Screen metrics are read first; the display handle is fetched only if it is not already set.
     */
    private void init() {
        initPicWidthHeight();
        umengConfig();
        initImageLoader(this);
        LocalImageHelper.init(this);
        if (null == display) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();// 屏幕相关信息
        }
    }

    private String getAppInfo() {
        try {
            pkName = this.getPackageName();
            versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            versionCode = this.getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives Umeng custom-action notification clicks, logs the extras and forwards the message
     * to dealOrder.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            LogPrint.iPrint(null, "umengNotificationClickHandler", msg.extra.toString());
            dealOrder(context, msg);

        }
    };

    private void umengConfig() {
        mPushAgent = PushAgent.getInstance(this);
        // Registers the click handler so that custom-action notifications reach dealOrder.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private void dealOrder(Context context, UMessage msg) {
        Map<String, String> extras = msg.extra;
        String code = extras.get("code");
        String orderId = extras.get("order_id");
        String orderType = extras.get("order_type");
        // Only order_id decides whether anything opens; an absent or empty id ignores the click.
        if (!CommonUtil.isEmpty(orderId)) {
            // Only the id is set on this Item; OrderDetailActivity receives it under the key
            // "item".
            Item order = new Item();
            order.id = orderId;
            Intent intent = new Intent(context, OrderDetailActivity.class);
            Bundle bundle = new Bundle();//发送需要传递的信息
            bundle.putSerializable("item", order);
            intent.putExtras(bundle);
            // Required because the activity is started from the application context, which has no
            // task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void initPicWidthHeight() {
        // Stored in static fields so other code can read the pixel size without a context.
        mDisplayMetrics = getResources().getDisplayMetrics();
        mScreenWidth = mDisplayMetrics.widthPixels;
        mScreenHeight = mDisplayMetrics.heightPixels;
    }

    /***
     * 描述：初始化信息管理 default SharePreference data file
     */
    private void initSharePreferences() {
        // Writes the same defaults that logout resets, including the locale en_US and FirstIn
        // "true".
        updataSharePrefsData(BuildConfig.SESSIONID, "");
        updataSharePrefsData(BuildConfig._i18n_, "en_US");
        updataSharePrefsData("commenInfo", "");
        updataSharePrefsData("uid", "");
        updataSharePrefsData("username", "");
        updataSharePrefsData("mobile", "");
        updataSharePrefsData("FirstIn", "true");// 是否第一次运行程序
    }

    /**
     * 描述：设置一项内容 default SharePreference data file
     */
    public static void updataSharePrefsData(String key, String info) {
        // A change to the session key is logged before writing.
        if ("SESSIONID".equals(key)) {
            LogPrint.iPrint(null, "login", "修改了sessionId");
        }
        // commit writes synchronously, so the value is stored when this returns.
        editor.putString(key, info).commit();
    }

    /**
     * 描述：获取内容 default SharePreference data file
     */
    public static String getSharePrefsData(String key) {
        // A missing key yields "" rather than null, so callers test for emptiness.
        return sharedPreferences.getString(key, "");
    }

    public static boolean isLogin() {
        String isLogin = getSharePrefsData("islogin");
        // Only the exact string "true" counts as logged in; logout stores "", so it then reads as
        // false.
        if ("true".equals(isLogin)) {
            return true;
        } else {
            return false;
        }
    }

    public static void getRestaurantList() {
        String tmp = getSharePrefsData("restaurantlist");
        // An empty or missing entry leaves listRestaurantData unchanged, which may still hold an
        // earlier list or null.
        if (tmp != null && !"".equals(tmp)) {
            List<RestaurantData> listInfo = JsonHelper.getRestaurantList(tmp);
            listRestaurantData = listInfo;
            // The raw JSON and parsed beans are logged only when DEBUG_MODE is on.
            if (BuildConfig.DEBUG_MODE) {
                Log.i("restaurantList_info", "--->" + tmp);
                Log.i("restaurantList_javaBean", "--->" + listInfo.toString());
            }
        }
    }

    /**
     * 描述：注销退出，清空登录相关的数据
     */
    public static void logout() {
        // Clears the session keys kept in infoManager and restores the first-run defaults, then
        // clears the current restaurant and uuid stored through PreferenceUtil.
        updataSharePrefsData(BuildConfig.SESSIONID, "");
        updataSharePrefsData(BuildConfig._i18n_, "en_US");
        updataSharePrefsData("commenInfo", "");
        updataSharePrefsData("uid", "");
        updataSharePrefsData("username", "");
        updataSharePrefsData("mobile", "");
        updataSharePrefsData("FirstIn", "true");// 是否第一次运行程序
        updataSharePrefsData("restaurantlist", "");
        updataSharePrefsData("islogin", "");
        updataSharePrefsData("uuid", "");

        PreferenceUtil.commitString("currentRestaurant", "");
        PreferenceUtil.commitString("uuid", "");
    }

    public static String getUuid() {
        String uuid = "";
        String category = PreferenceUtil.getString("category", "");
        // Category "2" takes the uuid from the logged-in business; every other category, including
        // none, reads the stored uuid, defaulting to "".
        if ("2".equals(category)) {
            uuid = LoginHelper.getMineBussiness(MyApplication.getInstance()).business.uuid;
        } else {
            uuid = PreferenceUtil.getString("uuid", "");
        }
        return uuid;
    }

    /**
     * 得到当前餐厅
     *
     * @return
     */
    public static RestaurantData getRestaurant() {
        String restaurantData = PreferenceUtil.getString("currentRestaurant", "");
        RestaurantData result = null;
        // Returns null when no restaurant JSON is stored; otherwise decodes it with the shared
        // Gson instance.
        if (!CommonUtil.isEmpty(restaurantData)) {
            result = gson.fromJson(restaurantData, RestaurantData.class);
        }
        return result;
    }

    public static String getPriceName(Context ctx, String currencyId) {
        String result = "";
        // An empty currency id returns "" without consulting PublicDataHelper.
        if (!CommonUtil.isEmpty(currencyId)) {
            PublicDataHelper helper = new PublicDataHelper(ctx);
            result = helper.getCurrencyName(currencyId);
        }
        return result;
    }

    /**
     * 得到推送设备ID
     *
     * @return
     */
    public static String getDevice_token() {
        return PreferenceUtil.getString("DEVICE_TOKEN", "");
    }

    /**
     * 设置设备ID
     *
     * @param device_token
     */
    public static void setDevice_token(String device_token) {
        // Empty tokens are ignored, so a previously saved token is kept.
        if (!CommonUtil.isEmpty(device_token)) {
            PreferenceUtil.commitString("DEVICE_TOKEN", device_token);
        }
    }

    /**
     * 处理图片集合,首位图片是封面
     *
     * @param cover
     * @param images
     * @return
     */
    public static List<Image> getImages(String cover, List<Image> images) {
        // Builds a list with the cover first: a non-empty cover becomes an Image holding only that
        // uuid, then each entry of images is appended unless Image.equals matches it against that
        // cover object. With an empty cover, nothing is added first and each entry is compared
        // against null.
        List<Image> ret = new ArrayList<Image>();
        Image coverImage = null;
        if (!CommonUtil.isEmpty(cover)) {
            coverImage = new Image();
            coverImage.setUuid(cover);
            ret.add(coverImage);
        }

        if (!CommonUtil.isEmpty(images)) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                Image img = images.get(i);
                if (!img.equals(coverImage)) {
                    ret.add(img);
                }
            }
        }
        return ret;
    }

    public static MyApplication getApplication(Context ctx) {
        // Casts the application context, so it works only when this class is the app's
        // Application.
        return (MyApplication) ctx.getApplicationContext();
    }
}
