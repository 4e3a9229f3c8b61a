// Stand-in for the Umeng share SDK (no registry serves it): keeps the platform keys the app sets.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<String, String[]> keys = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String appSecret) {
        keys.put("weixin", new String[]{appId, appSecret});
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
        keys.put("twitter", new String[]{consumerKey, consumerSecret});
    }
}
