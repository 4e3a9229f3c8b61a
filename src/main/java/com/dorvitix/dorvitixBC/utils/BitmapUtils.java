package com.dorvitix.dorvitixBC.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes the splash picture.
 */
public class BitmapUtils {

    /**
     * Decodes a bitmap drawable resource, sampled down by powers of two while it stays at least as
     * large as the screen, so a big splash picture does not take more memory than the screen shows.
     */
    public static Bitmap getDefaultLocalRestaurant(Context context, int resId) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= dm.widthPixels
                && opts.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeResource(res, resId, opts);
    }
}
