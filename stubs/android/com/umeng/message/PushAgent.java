// Stand-in for the Umeng push SDK (no registry serves it). There is no push service here: enable() registers this
// installation under a token of its own, kept in preferences, and hands it to the callback on the main thread, as the
// real service does once it has answered; deliver() stands for a clicked notification and calls the app's handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences prefs;
    private UmengNotificationClickHandler clickHandler;
    private boolean enabled;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable(final IUmengRegisterCallback callback) {
        enabled = true;
        if (!isRegistered()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("token", token).commit();
                    if (callback != null) {
                        callback.onRegistered(token);
                    }
                }
            });
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRegistered() {
        return prefs.contains("token");
    }

    public String getRegistrationId() {
        return prefs.getString("token", "");
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A notification carrying msg was clicked. */
    public void deliver(Context context, UMessage msg) {
        if (clickHandler != null) {
            clickHandler.dealWithCustomAction(context, msg);
        }
    }
}
