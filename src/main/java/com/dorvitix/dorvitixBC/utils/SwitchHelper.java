package com.dorvitix.dorvitixBC.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens. A Bundle, when given, becomes the intent's extras (read back with
 * getIntent().getExtras()).
 */
public class SwitchHelper {

    public static void toActivity(Context context, Class<?> cls) {
        toActivity(context, cls, null);
    }

    public static void toActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A Context that is not an Activity can only start an activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The result comes back to activity.onActivityResult with requestCode. */
    public static void toActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Same as LoginHelper.toLogin: log out, open the login screen, close the caller. */
    public static void toLogin(Context context) {
        LoginHelper.toLogin(context);
    }
}
