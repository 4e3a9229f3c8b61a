/*
 * Keeps shared shop data as a JSON string in preferences under "shopInfo" plus the language code,
 * with its save time under "shopInfoTime". getPublicData fills it from the bundled asset of the
 * same name when it is empty. updataPublicData fills it from the asset or the network when empty,
 * or refreshes it from the network once the saved time is at least 864000 ms old. The lang field
 * is written by those two methods and read by both loaders. getGoodsTags parses the stored string
 * with Gson.
 */
package com.dorvitix.dorvitixBC.shop2.helper;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.AbsParams;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.shop2.javabean.GsonShopData;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DataLoadManager {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static DataLoadManager manager = null;
    private String lang;
    private DataLoadManager(){

    }

    /**
     * 获取实例
     * @return
     */
    public static DataLoadManager getInstance(){
        if(manager==null){
            manager=new DataLoadManager();
        }
        return manager;
    }

    /**
     * 获取本地保存的公共数据
     * 若不存在，先从assets加载
     * @return
     */
    public String getPublicData(){
        lang= PreferenceUtil.getString("language", "zh");
        // An empty string doubles as "nothing saved yet".
        if(PreferenceUtil.getString("shopInfo" + lang, "").equals("")){
            uploadPublicDataFromAssets();
        }
        return PreferenceUtil.getString("shopInfo"+lang, "");
    }

    /**
     * 更新公共数据
     */
    public void updataPublicData(){
        lang= PreferenceUtil.getString("language", "zh");
        //数据不存在
        if(PreferenceUtil.getString("shopInfo"+lang, "").equals("")){
            //网络不存在
            if(!CommonUtil.isNetworkAvailable()){
                uploadPublicDataFromAssets();
            }else{
                // Passing true makes onFinish also load the asset after the request ends, whether
                // or not it succeeded.
                uploadPublicDataFromNet(true);
            }
        }else{
            //距上次保存超过864000毫秒时从网络更新
            long currentTime = System.currentTimeMillis();
            // A missing time defaults to 0, so any saved data without a time is refreshed at once.
            if ((currentTime - PreferenceUtil.getLong("shopInfoTime", 0)) >= 864000){
                uploadPublicDataFromNet(false);
            }
        }
    }

    /**
     * 从本地加载
     */
    public void uploadPublicDataFromAssets(){

        try {
            InputStream is = MyApplication.appContext.getResources().getAssets().open("shopInfo"+lang, AssetManager.ACCESS_UNKNOWN);
            // Reads the asset in 8224-byte chunks and decodes the whole once, so no character is split.
            byte[] buffer = new byte[8224];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int length;
            while ((length = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            // Decodes the bytes with the platform default charset, then stamps the save time.
            PreferenceUtil.commitString("shopInfo" + lang, bytes.toString());
            PreferenceUtil.commitLong("shopInfoTime", System.currentTimeMillis());
            is.close();
        } catch (IOException e) {
           // On a read failure it stores an empty string, so the next getPublicData tries the
           // asset again.
           PreferenceUtil.commitString("shopInfo" + lang, "");
            e.printStackTrace();
        }
    }

    /**
     * 从网络加载
     */
    public void uploadPublicDataFromNet(final Boolean update){
        // The request carries no parameters.
        NetManager.getShopPublicInfo(new AbsParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> map = new HashMap<>();
                return map;
            }
        }, new NetClientHandler(MyApplication.appContext) {
            @Override
            public void onSuccess(String responseBody) {
                    // Stores the raw body and resets the refresh timer.
                    PreferenceUtil.commitString("shopInfo" + lang, responseBody);
                    PreferenceUtil.commitLong("shopInfoTime", System.currentTimeMillis());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (update) {
                    uploadPublicDataFromAssets();
                }
            }
        });
    }

    /**
     * 根据id返回标签
     * @param commodityTag
     * @return
     */
    public String  getGoodsTags(String [] commodityTag) {
        // May load the asset synchronously when nothing is saved.
        String s = DataLoadManager.getInstance().getPublicData();
        System.out.println("---s--"+s);
        String tag = "";
        StringBuilder stringBuilder = new StringBuilder();
        // Empty data gives an empty result without parsing.
        if(CommonUtil.isEmpty(s)){
            return tag;
        }
        Gson gson = new Gson();
        GsonShopData gsonShopData = gson.fromJson(s, GsonShopData.class);
        // For each requested id in order, it appends every tag with that id whose level is not
        // "2", each followed by two spaces. Example: ids {"3","5"}, with tag 3 named A at level 1
        // and tag 5 at level 2, give "A  ".
        for (int i = 0; i < commodityTag.length; i++) {
            for (int j=0;j<gsonShopData.getGoodsTag().size();j++) {
                if (commodityTag[i].equals(gsonShopData.getGoodsTag().get(j).getId())
                        && !gsonShopData.getGoodsTag().get(j).getLevel().equals("2")) {
                    stringBuilder.append(gsonShopData.getGoodsTag().get(j).getName()).append("  ");
                }
            }
        }
        return stringBuilder.toString();
    }

}
