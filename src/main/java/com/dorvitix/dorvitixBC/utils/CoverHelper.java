/*
 * Builds cover image URLs by appending a cover id and a ".jpg" or "_s.jpg" suffix to a base URL
 * looked up by code. Empty input yields an empty string.
 */
package com.dorvitix.dorvitixBC.utils;

public class CoverHelper {
    public static String getCoverString(String cover) {
        return CommonUtil.isEmpty(cover)? "":
                getTbCoverImg(cover);
    }

    public static String getCoverString_120(String cover) {
        return CommonUtil.isEmpty(cover)? "":
                getTbCoverImg_s(cover);
    }

    /**
     * Produces the same "_s.jpg" URL as getCoverString_120.
     */
    public static String getCoverString_400(String cover) {
        return CommonUtil.isEmpty(cover)? "":
                getTbCoverImg_s(cover);
    }

    public static String getUgcCoverString(String cover) {
        String s;
        // Numeric ids use the UGC base, grouped in folders of 10000; e.g. 25000 gives folder 3 and
        // ".../3/25000.jpg". Other ids fall back to the regular cover URL, and empty ids give "".
        if (cover != null && !cover.equals("") && CommonUtil.isNumeric(cover)){
            int category = Integer.parseInt(cover)/10000 + 1;
            s = UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_UGC_COVER) + "/"
                    + category + "/" + cover + ".jpg";
        }
        else
            s = getTbCoverImg(cover);
        return s;
    }

    private static String getTbCoverImg(String cover) {
        return CommonUtil.isEmpty(cover)? "":
                UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_COVER_V2) + "/" + cover + ".jpg";
    }

    private static String getTbCoverImg_s(String cover) {
        return CommonUtil.isEmpty(cover)? "":
                UrlInterfaceHelper.getUrlByCode(UrlInterfaceHelper.id.API_COVER_V2) + "/" + cover + "_s.jpg";
    }
}
