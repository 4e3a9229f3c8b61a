package com.dorvitix.dorvitixBC.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvitix.dorvitixBC.app.MyApplication;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Small static helpers: emptiness tests, time text, dp to px, digit check and network state.
 */
public class CommonUtil {

    /**
     * null is empty; so are text (String, Editable, ...) of length 0 (blank text is not empty:
     * callers trim where they want to), an empty collection or map and an array of length 0.
     * Any other object is not empty.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        return false;
    }

    /** Only the digits 0-9, at least one; callers go on with Integer.parseInt. */
    public static boolean isNumeric(String s) {
        return !isEmpty(s) && s.matches("[0-9]+");
    }

    /** A price above zero, as digits with at most one point: "", "0.00" and "-5" fail, ".5" passes. */
    public static boolean isPositivePrice(String s) {
        return !isEmpty(s) && s.matches("\\d*\\.?\\d*") && Double.parseDouble("0" + s) > 0;
    }

    /** Without a Context (SyncHorizontalScrollView asks before it has one): the system display density. */
    public static int dip2px(Context context, float dp) {
        if (context == null) {
            return dip2px(dp);
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Without a Context: the system display density. */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Unix seconds as text (a server add_time) to "yyyy-MM-dd HH:mm"; "" when not a number. */
    public static String getTime(String seconds) {
        try {
            long t = Long.parseLong(seconds);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Milliseconds as text (callers append "000" to Unix seconds) to the device's date and time
     * formats; "" when not a number.
     */
    public static String getTime(Context context, String millis) {
        try {
            Date d = new Date(Long.parseLong(millis));
            return android.text.format.DateFormat.getDateFormat(context).format(d) + " "
                    + android.text.format.DateFormat.getTimeFormat(context).format(d);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Unix seconds (a discount's mod_time) to the date "yyyy-MM-dd". */
    public static String getTime3(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /**
     * Milliseconds to the device's short date format, the same DateFormat that MealDetail parses
     * back; a non-positive time (-1 = no date) gives "".
     */
    public static String getTimeBySysDateFormat(Context context, long millis) {
        if (millis <= 0) {
            return "";
        }
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(millis));
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
