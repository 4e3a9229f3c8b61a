/*
 * Builds avatar image urls. A non-empty, non-numeric cover string becomes a host path ending in
 * .jpg. Otherwise a numeric id gives a 180-size url under a section folder.
 */
package com.dorvitix.dorvitixBC.shop2.helper;

import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.UrlInterfaceHelper;

public class UserIconHelper {
    public static String getCoverString_180(String coverstring, String id){
        if ((CommonUtil.isEmpty(coverstring)) || (CommonUtil.isNumeric(coverstring))) {
            // With no usable cover, an empty or non-numeric id gives an empty string, which the
            // adapter treats as no image.
            if ((CommonUtil.isEmpty(id)) || (!CommonUtil.isNumeric(id))) {
                return "";
            }
            // Groups ids in blocks of 10000: id 25000 gives 25000/10000+1 = 3, so the url ends in
            // "3/25000_180.jpg".
            int section = Integer.parseInt(id) / 10000 + 1;

            return UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_LOAD_UPAGE)
                    + section + "/" + id + "_" + "180" + ".jpg";
        }
        return getTbImg(coverstring);
    }

    private static String getTbImg(String value) {
        return !CommonUtil.isEmpty(value) ? BuildConfig.host("http://img.sample.example") + "/" + value + ".jpg" : "";
    }

    private static String getTbImg_s(String value) {
        return !CommonUtil.isEmpty(value) ? BuildConfig.host("http://img.sample.example") + "/" + value + "_s" + ".jpg" : "";
    }

}
