/*
 * In debug builds, writes an info log whose tag joins the caller's simple class name with the
 * given tag, and whose message carries the FILTER prefix. Release builds log nothing.
 */
package com.dorvitix.dorvitixBC.utils;

import android.util.Log;

import com.dorvitix.dorvitixBC.app.BuildConfig;

public class LogPrint {
    public static final String FILTER = "?--";

    public static void iPrint(Object obj, String tag, String content) {
        if (BuildConfig.DEBUG) {
            String name = "";
            if (obj != null) {
                // A null obj leaves the name empty, so the tag becomes "----:" plus the tag.
                name = obj.getClass().getSimpleName();
            }
            
            Log.i("----" + name + ":" + tag, FILTER + content);
        }
    }
}
