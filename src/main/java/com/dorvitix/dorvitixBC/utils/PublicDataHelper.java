/*
 * Supplies three reference data sets (general public info, dish data and restaurant data). Each is
 * cached in preferences as the raw network response, under a versioned key made of a fixed name
 * plus a language code. init(lan) prepares the request parameters, then requests from the network
 * only the sets not yet cached for that language; the callbacks store the response text. The
 * getters read the cache for the language currently saved under "_i18n_". When that is empty they
 * fall back to a bundled asset "<name>_<lan>.txt", unwrap it through PublicGson and parse its data
 * field. Currency and portion-unit lookups are served from the parsed general data.
 */
package com.dorvitix.dorvitixBC.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.R;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.Gson_PullData;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicData.Gson_RestaurantPublicData;
import com.dorvitix.dorvitixBC.javabean.Gson.PublicGson;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.PullicDataParams;
import com.dorvitix.dorvitixBC.javabean.params.menu.GsonDishPublicData;
import com.dorvitix.dorvitixBC.utils.jsonUtils.JsonHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;

public class PublicDataHelper {
    /**
     * Used for the string resource, the asset manager and each NetClientHandler callback.
     */
    Context context;
    public PublicDataHelper(Context context){
        this.context=context;
    }
    //根据unit id得到被消费的单位
    public String getPublicDataPorUnitName(String id){
        // This default unit text is returned when id is empty, no data is available or no portion
        // unit matches.
        String ret=context.getString(R.string.dish_price_unit);
        if(!CommonUtil.isEmpty(id)){
            Gson_PullData myPublicData=getPublicData();
            int size=myPublicData==null?0:myPublicData.portionunit.size();
            for(int i=0;i<size;i++){
                Gson_PullData.Portionunit portionunit=myPublicData.portionunit.get(i);
                // compareTo returning 0 is an exact string match, and the first matching unit
                // wins.
                if(portionunit.id.compareTo(id)==0){
                    ret =portionunit.name;
                    break;
                }
            }
        }



        return ret;
    }

    /**
     * Null until init runs, and every network load passes it to NetManager, so init must come
     * before any load, including a direct call to loadNetPullicData.
     */
    PullicDataParams publicDataParams;

    public void init(String lan) {
        publicDataParams = new PullicDataParams();
        publicDataParams.type = "0";
        loadPublicData(lan);
    }

    public Gson_PullData getPublicData() {
        Gson_PullData ret=null;
        //获取语言
        String lan= MyApplication.getSharePrefsData("_i18n_");
        // This key only matches what loadNetPullicData stored if init was given the same language
        // now saved under "_i18n_"; otherwise the asset for the current language is used.
        String s=PreferenceUtil.getString_version("publicInfo" + lan,"");

        if(CommonUtil.isEmpty(s)){
            String str=loadAssetPullData("publicInfo");
            try {
                // The asset text is a wrapper whose data field holds the payload, whereas the
                // cached response in the else branch is parsed whole.
                PublicGson publicGson=JsonHelper.getPullicGson(str);
                // An empty wrapper or data field leaves ret null, so callers must handle a null
                // result.
                if(!CommonUtil.isEmpty(publicGson)&& !CommonUtil.isEmpty(publicGson.data)){
                    ret=MyApplication.gson.fromJson(publicGson.data, Gson_PullData.class);
                }else {
                    LogPrint.iPrint(this,"publicHelper_getPublicData","is empty!");
                }
            } catch (JSONException e) {
                // A parse failure is only printed, leaving ret null.
                e.printStackTrace();
            }
        }else {
            ret= MyApplication.gson.fromJson(s,Gson_PullData.class);
        }

        return ret;
    }

    public GsonDishPublicData getDishPublicData() {
        GsonDishPublicData dishPublicData =null;
        //获取语言
        String lan= MyApplication.getSharePrefsData("_i18n_");
        String s=PreferenceUtil.getString_version("dishpublicdata" + lan,"");

        if (CommonUtil.isEmpty(s)){
            String str=loadAssetPullData("dishpublicdata");
            try {
                PublicGson publicGson=JsonHelper.getPullicGson(str);
                if(publicGson!=null) {
                    dishPublicData=MyApplication.gson.fromJson(publicGson.data, GsonDishPublicData.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            dishPublicData= MyApplication.gson.fromJson(s,GsonDishPublicData.class);
        }
        LogPrint.iPrint(null,"menu_dishPublic", String.valueOf(dishPublicData));

        return dishPublicData;
    }
    public Gson_RestaurantPublicData getRestaurantPublicData(){
        Gson_RestaurantPublicData ret=null;

        String lan= MyApplication.getSharePrefsData("_i18n_");
        String s=PreferenceUtil.getString_version("restaurantpublicdata" + lan,"");
        if (CommonUtil.isEmpty(s)){
            String str=loadAssetPullData("restaurantpublicdata");
            try {
                PublicGson publicGson=JsonHelper.getPullicGson(str);
                if(publicGson!=null) {
                    ret = MyApplication.gson.fromJson(publicGson.data, Gson_RestaurantPublicData.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            ret=MyApplication.gson.fromJson(s,Gson_RestaurantPublicData.class);
        }

        return ret;
    }


    /**
     * Each of the three requests starts only if its cache for lan is empty, so a set already
     * stored under lan is not requested again here.
     */
    private void loadPublicData(final String lan) {
        String dishPublicData= PreferenceUtil.getString_version("dishpublicdata"  + lan,"");
        String publicInfo=PreferenceUtil.getString_version("publicInfo"  + lan,"");
        String restaurantPublicData=PreferenceUtil.getString_version("restaurantpublicdata" + lan,"");
        //优化，不在频繁连网请求
        if(CommonUtil.isEmpty(publicInfo)){
            loadNetPullicData(lan);
        }
        if(CommonUtil.isEmpty(dishPublicData))
            loadDishPublicData(lan);


        if(CommonUtil.isEmpty(restaurantPublicData))
            loadRestaurantPublicData(lan);


    }

    private void loadRestaurantPublicData(final String lan) {
        NetManager.getRestaurantPublicData(publicDataParams, new NetClientHandler(context) {
            @Override
            public void onSuccess(String response) {
                // The raw response is stored without any check; getRestaurantPublicData later
                // parses it directly.
                PreferenceUtil.commitString_version("restaurantpublicdata" + lan,response);
            }
        });

    }

    private void loadDishPublicData(final String lan) {
        NetManager.getDishPublicData(publicDataParams, new NetClientHandler(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // If Gson throws here, onSuccess exits before the response is stored.
                GsonDishPublicData dishPublicData= MyApplication.gson.fromJson(response,GsonDishPublicData.class);
                PreferenceUtil.commitString_version("dishpublicdata" + lan,response);
            }

        });
    }

    public void loadNetPullicData(final String lan){
        NetManager.pullPublicData(publicDataParams, new NetClientHandler(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    Gson gson = new Gson();
                    Gson_PullData myPublicData = gson.fromJson(response, Gson_PullData.class);
                    // Storing follows the parse inside the try, so a response Gson rejects is
                    // printed and not cached.
                    PreferenceUtil.commitString_version("publicInfo" + lan,response );
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the whole asset for the current language into memory and decodes it as UTF-8; a
     * missing file or read error yields the empty string. For example, preName "publicInfo" with
     * language "en" opens "publicInfo_en.txt".
     */
    private String loadAssetPullData(String preName) {
        String lan= MyApplication.getSharePrefsData("_i18n_");
        String responseStr = "";
        try {
            InputStream in = context.getAssets().open(preName+"_"+lan+".txt");
            // 51200 bytes is only the size of each read; the loop keeps reading until end of
            // stream, so larger files are read whole.
            byte[] b = new byte[1024*50];
            int len = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = in.read(b)) != -1) {
                baos.write(b, 0, len);
            }
            responseStr = baos.toString("UTF-8");
            baos.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return  responseStr;
    }

    /**
     * Each call parses the public data again from preferences or assets, then scans the currency
     * list for the first id equal to id; the result is null when there is no data or no match.
     */
    public Gson_PullData.Currency getCurrency(final String id) {
        Gson_PullData.Currency ret=null;
        Gson_PullData myPublicData = getPublicData();
        if(myPublicData!=null){
            List<Gson_PullData.Currency> currencies=myPublicData.currency;
            int size=currencies.size();
            for(int i=0;i<size;i++){
                Gson_PullData.Currency currency=currencies.get(i);
                if(currency.id.equals(id)){
                    ret=currency;
                    break;
                }
            }
        }
        return ret;
    }

    public String getCurrencyName(final String id){
        String ret="";
        Gson_PullData.Currency currency= getCurrency(id);
        if(!CommonUtil.isEmpty(currency)){
            ret=currency.iso_code;
            // iso_code is preferred; an empty code falls back to the display name, and an unknown
            // currency gives the empty string.
            if(ret.equals("")){
                ret=currency.name;
            }
        }
        return ret;
    }

}
