package com.dorvitix.dorvitixBC.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device id SplashActivity stores once (preference "genIdFactory_device_id").
 */
public class GenDeviceid {

    public static class GenIdFactory {
        private final Context context;

        public GenIdFactory(Context context) {
            this.context = context;
        }

        /**
         * A UUID derived from ANDROID_ID, so the same device (and signing key) always gets the same
         * id; without an ANDROID_ID a random UUID, which the caller keeps for this installation.
         */
        public String genId() {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (CommonUtil.isEmpty(androidId)) {
                return UUID.randomUUID().toString();
            }
            return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        }
    }
}
