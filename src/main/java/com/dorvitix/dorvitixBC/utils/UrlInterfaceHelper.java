/*
 * Resolves integer request codes into full endpoint URL strings. Class initialization first picks
 * an API host and a resource host based on BuildConfig.DEBUG. It then fills a map from each id
 * code to a url string, and the nested url class is first touched inside that block, so its
 * strings are built from hosts that are already chosen. Callers hold only the public id codes and
 * pass one to getUrlByCode, which returns the stored string or null. The map is written only
 * during class initialization and is read afterwards.
 */
package com.dorvitix.dorvitixBC.utils;

import com.dorvitix.dorvitixBC.app.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and nothing creates instances, so all callers share the single table,
 * reached through getUrlByCode.
 */
public class UrlInterfaceHelper {

    /**
     * Host prefixed to most url entries. As a blank final it is assigned exactly once, in the
     * static block, to either DEBUG_BASE or RELEASE_BASE.
     */
    private static final String BASE;
    /**
     * Host prefixed to five url entries: COVER, API_UPLOAD_image, API_UGC_COVER,
     * API_UPLOAD_BUSINESS and API_LOAD_UPAGE. It is chosen by BuildConfig.DEBUG in the same way as
     * BASE.
     */
    private static final String P_BASE;
    /**
     * Code-to-URL table keyed by the id constants. A key that was never put here, such as 1018,
     * which no id constant uses, makes getUrlByCode return null.
     */
    private static final Map<Integer, String> urlpair;
    /**
     * These hosts come from a method call, so they are not compile-time constants and are assigned
     * in source order. They must stay above the static block; if they were declared below it, the
     * block would read them while still null.
     */
    private static final String DEBUG_BASE = BuildConfig.host("http://203.0.113.30:8482");
    private static final String DEBUG_P_BASE = BuildConfig.host("http://203.0.113.30:8382");
    private static final String RELEASE_BASE = BuildConfig.host("https://api.service.example");
    private static final String RELEASE_P_BASE = BuildConfig.host("https://res.service.example");
    /**
     * Unlike the other hosts, this one does not depend on BuildConfig.DEBUG. Both v2 cover codes
     * map to it with no path added.
     */
    private static final String P_BASE_V2 = BuildConfig.host("http://img.service.example");

    static {
        // Debug builds use the DEBUG_ hosts and every other build uses the RELEASE_ hosts.
        BASE = BuildConfig.DEBUG ? DEBUG_BASE : RELEASE_BASE;
        urlpair = new HashMap<>();
        // P_BASE must be assigned before the next line, because that line is the first to touch
        // url. The url class concatenates BASE and P_BASE once, when it initializes, so an earlier
        // reference would bake the text null into all five P_BASE paths.
        P_BASE = BuildConfig.DEBUG ? DEBUG_P_BASE : RELEASE_P_BASE;
        // url.API_COMMEN_INFO concatenates a runtime value, so reading it triggers initialization
        // of url while this class is still initializing; url then sees whatever BASE and P_BASE
        // hold at that moment. The id values, by contrast, are int literals inlined at compile
        // time and initialize nothing.
        urlpair.put(id.API_COMMEN_INFO, url.API_COMMEN_INFO);
        urlpair.put(id.API_USER_MOBILEREGISTER, url.API_USER_MOBILEREGISTER);
        urlpair.put(id.API_USER_SENDVERIFICATION, url.API_USER_SENDVERIFICATION);
        urlpair.put(id.API_USER_UPDATEUSERINFO, url.API_USER_UPDATEUSERINFO);
        urlpair.put(id.API_USER_LOGINBYPASSWD, url.API_USER_LOGINBYPASSWD);
        urlpair.put(id.API_BUSSINESS_CHECK, url.API_BUSSINESS_CHECK);
        urlpair.put(id.API_USER_LOGIN_UP, url.API_USER_LOGIN_UP);
        urlpair.put(id.API_USER_OWNER_LIST, url.API_USER_OWNER_LIST);
        urlpair.put(id.API_USER_CHECK_TICKET, url.API_USER_CHECK_TICKET);
        urlpair.put(id.API_TICKETS_CONSUME_HISTORY, url.API_TICKETS_CONSUME_HISTORY);
        urlpair.put(id.API_CONSUME_TICKET, url.API_CONSUME_TICKET);
        urlpair.put(id.API_USER_LOGOUT, url.API_USER_LOGOUT);
        urlpair.put(id.API_BILL_HISTORY, url.API_BILL_HISTORY);
        urlpair.put(id.API_RES_DETAILINFO, url.API_RES_DETAILINFO);
        // The cover code maps to the P_BASE uploads path, not to BASE.
        urlpair.put(id.COVER, url.COVER);
        urlpair.put(id.API_TAKE_ORDER, url.API_TAKE_ORDER);
        urlpair.put(id.API_ORDER_DETAIL, url.API_ORDER_DETAIL);
        // This entry has the same path as API_COMMEN_INFO, so codes 1000 and 1017 resolve to equal
        // strings.
        urlpair.put(id.API_PUBLIC_DATA, url.API_PUBLIC_DATA);
        urlpair.put(id.API_QRCODE_SCAN, url.API_QRCODE_SCAN);
        urlpair.put(id.API_FEEDBACK, url.API_FEEDBACK);
        urlpair.put(id.API_RTABLE_RORDERS, url.API_RTABLE_RORDERS);
        // Code 1022 resolves to the same BASE plus /rorder string as code 1016, API_ORDER_DETAIL.
        urlpair.put(id.API_RORDER, url.API_RORDER);
        urlpair.put(id.API_RORDER, url.API_RORDER);
        urlpair.put(id.API_RESTAURANT_CARTE_LIST, url.API_RESTAURANT_CARTE_LIST);
        urlpair.put(id.API_DISH_PUBLIC_DATA, url.API_DISH_PUBLIC_DATA);
        // The key and value names differ here: id.API_DISH_GROUP (1025) maps to url.API_DISHGROUP,
        // which is the /dishgroup/list path.
        urlpair.put(id.API_DISH_GROUP, url.API_DISHGROUP);
        urlpair.put(id.API_RESTAURANT_PUBLIC_DATA, url.API_RESTAURANT_PUBLIC_DATA);
        urlpair.put(id.API_DISH_LIST, url.API_DISH_LIST);
        urlpair.put(id.API_DISGROUP_RECOMMEND_LIST, url.API_DISGROIP_RECOMMEND_LIST);
        urlpair.put(id.API_ADD_BY_RECOMMEND, url.API_ADD_BY_RECOMMEND);
        urlpair.put(id.API_DEL_DISHGROUP, url.API_DEL_DISHGROUP);
        urlpair.put(id.API_DISH_DETAIL, url.API_DISH_DETAIL);
        urlpair.put(id.API_DISH_MOD, url.API_DISH_MOD);
        urlpair.put(id.API_DISH_ADD, url.API_DISH_ADD);
        urlpair.put(id.API_DISH_DEL, url.API_DISH_DEL);
        urlpair.put(id.API_PUSH_TOKEN, url.API_PUSH_TOKEN);
        urlpair.put(id.API_UPLOAD_IMAGE, url.API_UPLOAD_image);
        urlpair.put(id.API_MEAL, url.API_MEAL);
        urlpair.put(id.API_MEAL_LIST, url.API_MEAL_LIST);
        urlpair.put(id.API_CARTE_ADD, url.API_CARTE_ADD);
        urlpair.put(id.API_CARTE_DEL, url.API_CARTE_DEL);
        // id.API_MOD_PASSWORD (1041) pairs with url.API_MOD_PASSOWRD, which is BASE plus
        // /user/pwd.
        urlpair.put(id.API_MOD_PASSWORD, url.API_MOD_PASSOWRD);
        urlpair.put(id.API_MOD_RESTAURANT, url.API_MOD_RESTAURANT);
        urlpair.put(id.API_MOD_USERINFO, url.API_MOD_USERINFO);
        // id.API_BUSINESS_MINE (1044) pairs with url.API_Business_mine, which is BASE plus
        // /business/mine.
        urlpair.put(id.API_BUSINESS_MINE, url.API_Business_mine);
        urlpair.put(id.API_GOODSGROUPLIST, url.API_GOODSGROUPLIST);
        urlpair.put(id.API_GOODSLIST, url.API_GOODSLIST);
        urlpair.put(id.API_SHOP_DETAIL, url.API_SHOP_DETAIL);
        urlpair.put(id.API_GOODS_DETAIL, url.API_GOODS_DETAIL);
        urlpair.put(id.API_GOODSGROUP_ADD, url.API_GOODSGROUP_ADD);
        urlpair.put(id.API_GOODS_ADD, url.API_GOODS_ADD);
        urlpair.put(id.API_GOODS_GROUP_DEL, url.API_GOODS_GROUP_DEL);
        urlpair.put(id.API_GOODS_MOD, url.API_GOODS_MOD);
        urlpair.put(id.API_GOODS_DEL, url.API_GOODS_DEL);
        urlpair.put(id.API_UGC_COVER, url.API_UGC_COVER);
        urlpair.put(id.API_IMAGE_DEL, url.API_IMAGE_DEL);
        urlpair.put(id.API_UPLOAD_IMAGE, url.API_UPLOAD_image);
        urlpair.put(id.API_UPLOAD_BUSINESS, url.API_UPLOAD_BUSINESS);
        // Both v2 cover codes store P_BASE_V2 directly rather than a url field, so the caller
        // receives the host value with no path appended.
        urlpair.put(id.API_COVER_V2, P_BASE_V2);
        urlpair.put(id.API_COVER_UGC_V2, P_BASE_V2);
        // The STS token URL is built from its own host instead of BASE or P_BASE, so the
        // debug/release choice made above does not affect it.
        urlpair.put(id.API_PIC_TOEKN,url.API_PIC_TOEKN);
        urlpair.put(id.API_MODE_SHOP,url.API_MODE_SHOP);
        urlpair.put(id.API_BRAND_LIST,url.API_BRAND_LIST);
        urlpair.put(id.API_BRAND_CREATE,url.API_BRAND_CREATE);
        urlpair.put(id.API_DISCOUNT_LIST,url.API_DISCOUNT_LIST);
        urlpair.put(id.API_BRAND_DEL,url.API_BRAND_DEL);
        urlpair.put(id.API_DISCOUNT_ADD,url.API_DISCOUNT_ADD);
        urlpair.put(id.API_DISCOUNT_DETAIL,url.API_DISCOUNT_DETAIL);
        urlpair.put(id.API_DISCOUNT_DELETE, url.API_DISCOUNT_DELETE);
        urlpair.put(id.API_SHOP_PUBLICDATA, url.API_SHOP_PUBLICDATA);
        urlpair.put(id.API_CONVERSATION_LIST, url.API_CONVERSATION_LIST);
        urlpair.put(id.API_CONVERSATION_RESPONSE_ADD, url.API_CONVERSATION_RESPONSE_ADD);
        urlpair.put(id.API_LOAD_UPAGE, url.API_LOAD_UPAGE);
        urlpair.put(id.API_CONVERSATION_LIST_RESPONSE, url.API_CONVERSATION_LIST_RESPONSE);
        urlpair.put(id.API_GOODS_GROUP_MOD, url.API_GOODS_GROUP_MOD);
        urlpair.put(id.API_BRAND_MOD, url.API_BRAND_MOD);
    }

    /**
     * Returns the map entry for urlCode without any validation. A code with no entry yields null
     * rather than an exception. Example: getUrlByCode(id.API_DISH_LIST) looks up 1027 and returns
     * BASE plus /dish/list, while getUrlByCode(1018) returns null. Calling this method initializes
     * the class first, so the map is already filled on every call.
     */
    public static String getUrlByCode(int urlCode) {
        return urlpair.get(urlCode);
    }

    /**
     * Private holder of the endpoint strings, referenced only from the static block. Each field is
     * computed once, when this class initializes, mostly by concatenating BASE or P_BASE with a
     * path.
     */
    private static final class url {
        /**
         * Each path starts with a slash and is appended to the host as-is, so a host value ending
         * in a slash would produce a double slash.
         */
        public static final String API_COMMEN_INFO = BASE + "/business/public/data";

        private static final String API_USER_MOBILEREGISTER = BASE + "/user/mobile/regist";

        public static final String API_USER_SENDVERIFICATION = BASE + "/user/mobile_dynamic_code/check_to_login";

        public static final String API_USER_UPDATEUSERINFO = BASE + "/user";

        public static final String API_USER_LOGINBYPASSWD = BASE + "/user/mobile_pwd/login";

        public static final String API_BUSSINESS_CHECK = BASE + "/business/search";

        public static final String API_USER_LOGIN_UP = BASE + "/user/login";

        public static final String API_USER_OWNER_LIST = BASE + "/restaurant/list";

        public static final String API_USER_CHECK_TICKET = BASE + "/meal/ticket/check";

        public static final String API_TICKETS_CONSUME_HISTORY = BASE + "/meal/tickets";// 消费历史

        public static final String API_CONSUME_TICKET = BASE + "/meal/ticket/consume"; // 确认消费

        public static final String API_USER_LOGOUT = BASE + "/user/logout";

        public static final String API_BILL_HISTORY = BASE + "/bill/history";

        public static final String API_RES_DETAILINFO = BASE + "/restaurant/detail";

        /**
         * This entry ends with a slash, unlike most others, so a file name can be appended
         * directly.
         */
        public static final String COVER = P_BASE + "/uploads/image/";

        public static final String API_TAKE_ORDER = BASE + "/rorder/take";

        /**
         * This path is identical to API_RORDER below; both are BASE plus /rorder.
         */
        public static final String API_ORDER_DETAIL = BASE + "/rorder";

        public static final String API_PUBLIC_DATA = BASE + "/business/public/data";

        public static final String API_QRCODE_SCAN = BASE + "/qrcode/scan";

        public static final String API_ORDER_DISH = BASE + "";

        public static final String API_FEEDBACK = BASE + "/user/feedback";

        public static final String API_RTABLE_RORDERS = BASE + "/rtable/rorders";

        public static final String API_RORDER = BASE + "/rorder";

        public static final String API_RESTAURANT_CARTE_LIST = BASE + "/carte/list";

        public static final String API_CARTE_ADD = BASE + "/carte/add";

        public static final String API_CARTE_DEL = BASE + "/carte/del";

        public static final String API_DISH_PUBLIC_DATA = BASE + "/dish/public/data";

        public static final String API_DISHGROUP = BASE + "/dishgroup/list";

        public static final String API_RESTAURANT_PUBLIC_DATA = BASE + "/restaurant/public/data";

        public static final String API_DISH_LIST = BASE + "/dish/list";

        public static final String API_DISGROIP_RECOMMEND_LIST = BASE + "/dishgroup/recommend_list";

        public static final String API_ADD_BY_RECOMMEND = BASE + "/dishgroup/add_by_recommend";

        public static final String API_DEL_DISHGROUP = BASE + "/dishgroup/del";

        public static final String API_DISH_DETAIL = BASE + "/dish/detail";

        public static final String API_DISH_MOD = BASE + "/dish/mod";

        public static final String API_DISH_ADD = BASE + "/dish/add";

        public static final String API_DISH_DEL = BASE + "/dish/del";

        public static final String API_PUSH_TOKEN = BASE + "/user/token";

        /**
         * Uploads go to P_BASE, while most other calls go to BASE.
         */
        public static final String API_UPLOAD_image = P_BASE + "/image/upload/common";

        public static final String API_MEAL = BASE + "/meal";

        public static final String API_MEAL_LIST = BASE + "/meals";

        public static final String API_MOD_PASSOWRD = BASE + "/user/pwd";

        public static final String API_MOD_RESTAURANT = BASE + "/restaurant/mod";

        public static final String API_MOD_USERINFO = BASE + "/user/mod";

        public static final String API_Business_mine = BASE + "/business/mine";

        public static final String API_GOODSGROUPLIST = BASE + "/goodsgroup/list" ;

        public static final String API_GOODSLIST = BASE + "/goods/list" ;

        public static final String API_SHOP_DETAIL = BASE + "/shop/detail" ;

        public static final String API_GOODS_DETAIL = BASE + "/goods/detail" ;

        public static final String API_GOODSGROUP_ADD = BASE + "/goodsgroup/add" ;

        public static final String API_GOODS_ADD = BASE + "/goods/add" ;

        public static final String API_GOODS_GROUP_DEL = BASE + "/goodsgroup/del" ;

        public static final String API_GOODS_MOD = BASE + "/goods/mod" ;

        public static final String API_GOODS_DEL = BASE + "/goods/del" ;

        /**
         * This entry sits in the same P_BASE uploads area as COVER, but under image_ugc and
         * without a trailing slash.
         */
        public static final String API_UGC_COVER = P_BASE + "/uploads/image_ugc" ;

        /**
         * This is the same path as API_UPLOAD_BUSINESS below, but on BASE rather than P_BASE, so
         * the two codes reach different hosts.
         */
        public static final String API_IMAGE_DEL = BASE + "/image/business_image" ;

        public static final String API_UPLOAD_BUSINESS = P_BASE + "/image/business_image";

        public static final String API_UGC_COVER_V2 = P_BASE_V2;
        public static final String COVER_V2 = P_BASE_V2;

        /**
         * The URL joins a separate BuildConfig.host result with a fixed path and a role query
         * parameter; neither BASE nor P_BASE is involved.
         */
        public static final String API_PIC_TOEKN = BuildConfig.host("https://sts.service.example") + "/secure/sts?role=android-dorvitix-business-image-uploader" ;

        public static final String API_MODE_SHOP = BASE + "/shop/mod";

        public static final String API_BRAND_LIST = BASE + "/brand/list";

        public static final String API_BRAND_CREATE = BASE + "/brand/add";

        public static final String API_DISCOUNT_LIST = BASE + "/discount/list";

        public static final String API_BRAND_DEL = BASE + "/brand/del";

        public static final String API_DISCOUNT_ADD = BASE + "/discount/add";

        public static final String API_DISCOUNT_DETAIL = BASE + "/discount/detail";

        public static final String API_DISCOUNT_DELETE = BASE + "/discount/del";

        public static final String API_SHOP_PUBLICDATA = BASE + "/shop/public/data";

        //聊天消息列表
        public static final String API_CONVERSATION_LIST = BASE + "/conversation/list";
        //添加回复
        public static final String API_CONVERSATION_RESPONSE_ADD = BASE + "/conversation/response/add";
        //图片地址
        public static final String API_LOAD_UPAGE = P_BASE + "/uploads/avator/";
        //回复列表
        public static final String API_CONVERSATION_LIST_RESPONSE = BASE + "/conversation/response/list";
        //修改分组
        public static final String API_GOODS_GROUP_MOD = BASE + "/goodsgroup/mod";
        //修改品牌
        public static final String API_BRAND_MOD = BASE + "/brand/mod";
    }

    /**
     * Public integer codes that callers pass to getUrlByCode. Because they are int literals,
     * references compile to constants and do not load this class. The values run from 1000 to 1074
     * with 1018 unused, and each code needs a matching put in the static block, or its lookup
     * returns null.
     */
    public static final class id {
        /**
         * Lowest code in the table.
         */
        public static final int API_COMMEN_INFO = 1000;

        public static final int API_USER_MOBILEREGISTER = 1001;


        public static final int API_USER_SENDVERIFICATION = 1002;

        public static final int API_USER_UPDATEUSERINFO = 1003;

        public static final int API_USER_LOGINBYPASSWD = 1004;

        public static final int API_BUSSINESS_CHECK = 1005;

        public static final int API_USER_LOGIN_UP = 1006;

        public static final int API_USER_OWNER_LIST = 1007;

        public static final int API_USER_CHECK_TICKET = 1008;

        public static final int API_TICKETS_CONSUME_HISTORY = 1009;

        public static final int API_CONSUME_TICKET = 1010;

        public static final int API_USER_LOGOUT = 1011;

        public static final int API_BILL_HISTORY = 1012;

        public static final int API_RES_DETAILINFO = 1013;

        public static final int COVER = 1014;

        public static final int API_TAKE_ORDER = 1015;

        public static final int API_ORDER_DETAIL = 1016;

        public static final int API_PUBLIC_DATA = 1017;

        /**
         * Code 1018 is skipped, so no key in the map holds it.
         */
        public static final int API_QRCODE_SCAN = 1019;

        public static final int API_FEEDBACK = 1020;

        public static final int API_RTABLE_RORDERS = 1021;

        public static final int API_RORDER = 1022;

        public static final int API_RESTAURANT_CARTE_LIST = 1023;

        public static final int API_DISH_PUBLIC_DATA = 1024;

        public static final int API_DISH_GROUP = 1025;

        public static final int API_RESTAURANT_PUBLIC_DATA = 1026;

        public static final int API_DISH_LIST = 1027;

        public static final int API_DISGROUP_RECOMMEND_LIST = 1028;

        public static final int API_ADD_BY_RECOMMEND = 1029;

        public static final int API_DEL_DISHGROUP = 1030;

        public static final int API_DISH_DETAIL = 1031;

        public static final int API_DISH_MOD = 1032;

        public static final int API_DISH_ADD = 1033;

        public static final int API_DISH_DEL = 1034;

        public static final int API_PUSH_TOKEN = 1035;

        /**
         * This code is put into the map twice, both times with url.API_UPLOAD_image, so it
         * resolves to P_BASE plus /image/upload/common.
         */
        public static final int API_UPLOAD_IMAGE = 1036;

        public static final int API_MEAL = 1037;

        public static final int API_MEAL_LIST = 1038;

        public static final int API_CARTE_ADD = 1039;

        public static final int API_CARTE_DEL = 1040;

        public static final int API_MOD_PASSWORD = 1041;

        public static final int API_MOD_RESTAURANT = 1042;

        public static final int API_MOD_USERINFO = 1043;

        public static final int API_BUSINESS_MINE = 1044;

        public static final int API_GOODSGROUPLIST = 1045;

        public static final int API_GOODSLIST = 1046;

        public static final int API_SHOP_DETAIL = 1047;

        public static final int API_GOODS_DETAIL = 1048;

        public static final int API_GOODSGROUP_ADD = 1049;

        public static final int API_GOODS_ADD = 1050;

        public static final int API_GOODS_GROUP_DEL = 1051;

        public static final int API_GOODS_MOD = 1052;

        public static final int API_GOODS_DEL = 1053;

        public static final int API_UGC_COVER = 1054 ;

        public static final int API_IMAGE_DEL = 1055 ;

        public static final int API_UPLOAD_BUSINESS = 1056 ;

        /**
         * Codes 1057 and 1058 resolve to the same bare P_BASE_V2 string.
         */
        public static final int API_COVER_V2 = 1057 ;

        public static final int API_COVER_UGC_V2 = 1058;

        public static final int API_PIC_TOEKN = 1059 ;

        public static final int API_MODE_SHOP = 1060 ;

        public static final int API_BRAND_LIST = 1061;

        public static final int API_BRAND_CREATE = 1062;

        public static final int API_DISCOUNT_LIST = 1063;

        public static final int API_BRAND_DEL = 1064;

        public static final int API_DISCOUNT_ADD = 1065;

        public static final int API_DISCOUNT_DETAIL = 1066;

        public static final int API_DISCOUNT_DELETE = 1067;

        public static final int API_SHOP_PUBLICDATA = 1068;

        public static final int API_CONVERSATION_LIST = 1069;

        public static final int API_CONVERSATION_RESPONSE_ADD = 1070;

        /**
         * This code resolves to a P_BASE path that ends with a slash, like COVER.
         */
        public static final int API_LOAD_UPAGE = 1071;

        public static final int API_CONVERSATION_LIST_RESPONSE = 1072;

        public static final int API_GOODS_GROUP_MOD = 1073 ;

        /**
         * A new endpoint needs a fresh code here, a url string, and a put in the static block.
         * Reusing an existing code would make the later put overwrite the earlier URL in the map.
         */
        public static final int API_BRAND_MOD = 1074;
    }

}
