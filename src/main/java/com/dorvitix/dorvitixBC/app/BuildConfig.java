package com.dorvitix.dorvitixBC.app;

/**
 * 应用全局配置类
 * 
 */
public class BuildConfig {
    public static Boolean DEBUG = false;// 测试日志开关
    /****************Preferences key*****************/
    public static final String SESSIONID = "SESSIONID"; //用户登陆id,用登陆验证
    public static final String SIGN = "sign"; //签名
    public static final String S = "s"; //某些api使用的参数
    public static final String _i18n_ = "_i18n_";
    public static final String CODE_OK = "0"; //返回成功
    public static final String CODE_OUTDATA = "-2"; //session过期
    public static final String SUCCESS = "Success.";  //返回成功
    /****************Attractions,TICKET分类下的子分类*****************/
    public static final String SUBCATEGORY_ATTRACTIONS = "101"; //景点
    public static final String SUBCATEGORY_SHOPPING = "102"; //购物
    public static final String SUBCATEGORY_TRAFFIC = "103"; //交通
    public static final String SUBCATEGORY_ENTERTAINMENT = "104"; //娱乐
    public static final String SUBCATEGORY_HOTEL = "105"; //酒店
    public static final String SUBCATEGORY_GROUND = "106"; //地接
    
    
    public static boolean DEBUG_MODE = false; // 测试信息模式

    /** The system property dorvitixBC.server, when set, stands for every host the code names. */
    public static String host(String written) {
        String server = System.getProperty("dorvitixBC.server");
        return server == null || server.isEmpty() ? written : server;
    }


}
