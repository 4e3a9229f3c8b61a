// Stand-in for the Umeng share SDK (no registry serves it): its global switches.
package com.umeng.socialize;

public class Config {
    public static boolean isIntentShareFB = true;
}
