/*
 * Builds the parameters for signed requests to the server. Each request body is a JSON string s.
 * initParams reads the session id and language from MyApplication preferences and computes sign
 * from s, storing all three in shared static fields. The caller then copies those fields into a
 * RequestParams object, a map or a URL query. Because the fields are overwritten on every call,
 * each builder reads them straight after its own initParams. JsonBuilder assembles s, and TES
 * encodes the mobile number in the registration and verification-code bodies.
 */
package com.dorvitix.dorvitixBC.utils;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
    /**
     * These three hold the values from the latest initParams call and are never cleared.
     */
    private static String sign;
    private static String sessionid;
    private static String _i18n_;

    /**
     * Holds the body of the latest password update; like the fields above, it is shared static
     * state.
     */
    private static String requestData;

	 public  static  RequestParams getAsyHttpClientParams(AbsParams   mParams){
        // A null or empty params object is replaced by one with an empty map, so s becomes "{}"
        // and is still signed.
        if(CommonUtil.isEmpty(mParams)){
           mParams=new AbsParams(){
                @Override
                public Map<String, Object> toMap() {
                    return new HashMap<>();
                }
            };

        }
		RequestParams requestParams=new RequestParams();
    	Map<String ,Object> map=mParams.toMap();
        // s is built before initParams because sign is derived from exactly this string, and the
        // same string is sent as the "s" parameter.
        String s=getS(map);
        initParams(s);
        requestParams.put("_i18n_", _i18n_);
        requestParams.put("SESSIONID", sessionid);
        requestParams.put("sign", sign);
        requestParams.put("s", s);

       return requestParams;
    }

     /**
      * Only String values that CommonUtil.isEmpty does not reject go into the JSON. A non-String
      * value fails the cast, is logged and skipped, so {a:"1", b:2} yields {"a":"1"}.
      */
     public static String getS(Map<String ,Object> map){
         String s="";
         Iterator<Map.Entry<String, Object>> iterator=map.entrySet().iterator();
         JsonBuilder jsonBuilder=new JsonBuilder();
         while (iterator.hasNext()){
            try{
                Map.Entry entry=iterator.next();
                if(!CommonUtil.isEmpty(entry.getValue())){
                    String value=(String)entry.getValue();
                    jsonBuilder.add(entry.getKey().toString(),value);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogPrint.iPrint(null, "getGroupon", "err");
            }
         }
         s=jsonBuilder.build();
         return s;
    }
     /**
      * The body s must already be built by the caller; it is signed and sent unchanged.
      */
     public static Map<String,String> getParams(String s){
         Map<String, String> map = new HashMap<String, String>();
          initParams(s);

          map.put("SESSIONID", sessionid);
          map.put("_i18n_",_i18n_);
          map.put("s", s);
          map.put("sign", sign);
         return  map;
     }
     //注册
    public static Map<String,String> regist(String mobile,String mobile_code){
         // Only the mobile number is TES-encoded before entering the body; mobile_code goes in as
         // given.
         String s=TES.encode(mobile);
         String param=new RequestHelper.JsonBuilder()
                 .add("mobile",s)
                 .add("mobile_code",mobile_code)
                 .build();

          initParams(param);
         Map<String, String> map = new HashMap<String, String>();
         map.put("SESSIONID", sessionid);
        map.put("_i18n_",_i18n_);
         map.put("s", param);
        map.put("sign", sign);
        return  map;
    }
    //发送验证码
    public static Map<String,String> sendVerificationCode(String code,String mobile,String mobile_code,String platform){
        String s=TES.encode(mobile);
        String param=new RequestHelper.JsonBuilder()
                .add("code",code)
                .add("mobile",s)
                .add("mobile_code",mobile_code)
                .add("platform",platform)
                .build();

        initParams(param);
        Map<String, String> map = new HashMap<String, String>();
        map.put("SESSIONID", sessionid);
        map.put("_i18n_",_i18n_);
        map.put("s", param);
        map.put("sign", sign);
        return  map;
    }
    /*设置密码*/
    public static Map<String,String> updateUserInfo_passwd(String uid,String passwd){
        Map<String, String> map = new HashMap<String, String>();

        // The body is kept in the static requestData and then signed and sent as s.
        requestData=new RequestHelper.JsonBuilder()
                .add("uid",uid)
                .add("passwd",passwd)
                .build();
        initParams(requestData);
        map.put("SESSIONID", sessionid);
        map.put("_i18n_",_i18n_);
        map.put("s", requestData);
        map.put("sign", sign);
        return  map;
    }
    //用密码登录
    public static Map<String,String> loginByPasswd(String mobile,String mobile_code,String password){
        Map<String, String> map = new HashMap<String, String>();
        Log.d("mobile_code", mobile);
        Log.d("mobile_code", mobile_code);
        String param=new RequestHelper.JsonBuilder()
                .add("mobile",mobile)
                .add("mobile_code",mobile_code)
                .add("password",password)
                .build();
        initParams(param);
        map.put("SESSIONID", sessionid);
        map.put("_i18n_",_i18n_);
        map.put("s", param);
        map.put("sign", sign);
        return  map;
    }
     public static  Map<String ,String>  getloginParam(String username, String password,String is_admin){
         Map<String ,String> ret=new HashMap<>();
         ret.put("username",username);
         ret.put("password",password);
         ret.put("is_admin",is_admin);
         String str=new JsonBuilder()
                 .add("username",username)
                 .add("password", password)
                 .add("is_admin", is_admin)
                 .build();
         initParams(str);
         // The returned map comes from getParams: SESSIONID, _i18n_, sign, and s carrying
         // username, password and is_admin.
         ret= getParams(str);
         return  ret;
    }


    public static Map<String ,String> getTicketParams(String business_uuid,String ticket){
        Map<String ,String> ret=new HashMap<>();
        ret.put("business_uuid", business_uuid);
        ret.put("ticket",ticket);
        String str=new JsonBuilder()
                .add("business_uuid",business_uuid)
                .add("ticket", ticket)
                .build();

        initParams(str);
        ret= getParams(str);
        return  ret;
    }

    /**
     * Delegates unchanged, so business_uid is sent under the key business_uuid.
     */
    public static Map<String ,String> getConsumeTicket(String business_uid,String ticket){

        return getTicketParams(business_uid, ticket);
    }

    /*注销*/
    public static    Map<String ,String>  getLogOut(){
        // Logout sends an empty body, so sign is computed from the fixed suffix alone.
        initParams("");

        return getParams("");
    }
    public static String getUrlString(String s){
        initParams(s);


        // Only s is URI-encoded; the session id, sign and language are inserted as read. For
        // example, s {"uuid":"7"} becomes %7B%22uuid%22%3A%227%22%7D. The result starts with '?'
        // so it can be appended to a path.
        return "?SESSIONID="+sessionid+"&sign="+sign+"&s="+Uri.encode(s)+"&_i18n_="+_i18n_;
    }
    /**
     * type and version go in as JSON numbers, e.g. {"type":1,"version":3}.
     */
    public static String getCommenInfo(int type,int version){
        String s = new JsonBuilder()
                .add("type",type)
                .add("version",version)
                .build();

        return getUrlString(s);
    }
    /*log*/
    public static String getListLogParams(){

        return getUrlString("");
    }
    public static String getConsumeHistory(String business_uuid){
        String s = new JsonBuilder()
                .add("business_uuid",business_uuid)
                .build();

        return getUrlString(s);
    }
    public static String getBillHistory(String uuid){
        String s = new JsonBuilder()
                .add("uuid",uuid)
                .build();

        return getUrlString(s);
    }
    public static String getBusinessByCondition(int type,int stype,String key){
        String s = new JsonBuilder()
                .add("type",type)
                .add("stype",stype)
                .add("key",key)
                .build();
        return getUrlString(s);
    }
    public static String getRestaurantDetailInfo(String uuid){
        String s = new JsonBuilder()
                .add("uuid",uuid)
                .build();
        return getUrlString(s);
    }

    /**
     * Appends a fixed suffix to the body and hashes the result with SHA1.encode_sha1.
     */
    public static String getSign(String string) {
       return SHA1.encode_sha1(string+"SIGN_SALT_PLACEHOLDER");
    }
    /**
     * The session id and language are read from whatever is saved at call time, so a newly stored
     * SESSIONID only affects requests built afterwards.
     */
    private static void initParams(String s) {
        sessionid = MyApplication.getSharePrefsData("SESSIONID");
        _i18n_=MyApplication.getSharePrefsData("_i18n_");
        sign = RequestHelper.getSign(s);
    }


    public static class JsonBuilder {
         JSONObject jsonObject=new JSONObject();
        /**
         * A put that throws is printed and the builder is returned unchanged. A null value removes
         * the key instead of adding it, so such keys are absent from the built JSON.
         */
        public JsonBuilder add(String key, Object value){
            try {
                jsonObject.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return  this;
        }
         /**
          * Can be called more than once; each call serialises the current object, and a key added
          * twice keeps its last value.
          */
         public String  build(){
            return jsonObject.toString();
        }
    }

}
