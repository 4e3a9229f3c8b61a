/*
 * Sends the device push token to the server while the user is logged in, and retries every five
 * seconds on failure. Each attempt runs on the main looper. start stops the service when logged
 * out and otherwise calls pushToken. pushToken fills PushTokenParams with the device type and the
 * token held in MyApplication, and its network callbacks schedule start again. When no token is
 * stored, it reads the registration id from the Umeng PushAgent, stores it, and calls pushToken
 * again.
 */
package com.dorvitix.dorvitixBC.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.javabean.Net.NetClientHandler;
import com.dorvitix.dorvitixBC.javabean.params.pushToken.PushTokenParams;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.LogPrint;
import com.dorvitix.dorvitixBC.utils.NetManager;
import com.umeng.message.PushAgent;

public class PushTokenService extends IntentService {
    public PushTokenService() {
        this("PushTokenService");
    }

    public PushTokenService(String name) {
        super(name);
    }

    /**
     * Runs on the service's worker thread, whose looper quits once this returns, so start() is
     * posted to the main looper, which also takes the request's reply and the retries. Every retry
     * comes back through start(), so the login check is repeated each time.
     */
    @Override protected void onHandleIntent(Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                start();
            }
        });
    }

    private void start() {
        if (MyApplication.isLogin()) {
            openTask();
        } else {
            stopSelf();
        }
    }

    private void openTask() {
        pushToken();
    }


    String device_token;
    /**
     * Created on the first push and reused across retries; each attempt refills it with the
     * current stored token.
     */
    PushTokenParams tokenParams;

    private void pushToken() {
        if (tokenParams == null) {
            tokenParams = new PushTokenParams();
        }
        // Bound to the thread running pushToken, which is the main thread because start is reached
        // only through main-looper posts, so the retries below also run on the main looper.
        final Handler mHandler = new Handler();
        tokenParams.device = "Android";
        tokenParams.token = MyApplication.getDevice_token();
        // A missing token takes the else branch instead of sending an empty one.
        if (!CommonUtil.isEmpty(tokenParams.token)) {
            LogPrint.iPrint(this, "pushToken" + Thread.currentThread().getId(),
                    "start:" + tokenParams.token);
            NetManager.pushToken(tokenParams, new NetClientHandler(this) {
                @Override public void onSuccess(String response) {
                    LogPrint.iPrint(this, "pushToken", "success");
                }

                // Each failure callback waits 5 * 1000 ms, five seconds, and re-enters start, so a
                // logout during the wait stops the retries; success schedules nothing.
                @Override public void onStateFaile(String code, String message) {
                    super.onStateFaile(code, message);
                    LogPrint.iPrint(this, "pushToken", "err");
                    mHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            start();
                        }
                    }, 5 * 1000);
                }

                @Override public void onNetFaile(int netCode) {
                    LogPrint.iPrint(this, "pushToken", "err");
                    mHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            start();
                        }
                    }, 5 * 1000);
                }

                @Override public void onInternalFail(Exception ex) {
                    LogPrint.iPrint(this, "pushToken", "err");
                    mHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            start();
                        }
                    }, 5 * 1000);
                }
            });
        } else {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            // Only an enabled, registered agent is asked for its registration id; pushToken then
            // runs again and sends it if CommonUtil.isEmpty finds it non-empty.
            if (mPushAgent.isEnabled() && mPushAgent.isRegistered()) {
                String token = mPushAgent.getRegistrationId();
                MyApplication.setDevice_token(token);
                pushToken();
            } else if (mPushAgent.isEnabled() && !mPushAgent.isRegistered()) {
            }
            // Logged on every pass through this branch, including one that just found a
            // registration id.
            LogPrint.iPrint(this, "pushToken", "Not Device_id");
        }
    }
}
