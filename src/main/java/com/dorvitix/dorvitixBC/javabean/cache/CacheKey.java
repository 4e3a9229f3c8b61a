/*
 * Locates the external cache folder and turns a cache key into a per-user file name by hashing it
 * together with the current uuid.
 */
package com.dorvitix.dorvitixBC.javabean.cache;

import android.content.Context;

import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.utils.CommonUtil;
import com.dorvitix.dorvitixBC.utils.SHA1;

import java.io.File;

public class CacheKey
{
    public static String KEY_CACHE_PATH = "ExtralCache";

    public static String KEY_ADD_CLASSIFY = "classify";

    public static File getCachePath(Context context)
    {
        return new File(context.getExternalCacheDir(), KEY_CACHE_PATH);
    }

    // 取得根据uuid和CacheKey生成的保存缓存文件的姓名
    public static String getCacheName(String cacheKey)
    {
        // For key classify and uuid u1 the hashed text is classify_u1; with an empty uuid it is
        // just classify.
        String uuid = MyApplication.getUuid();
        String temName = cacheKey;
        if (!CommonUtil.isEmpty(uuid))
        {
            temName += "_" + uuid;
        }
        return SHA1.encode_sha1(temName);
    }
}
// end CacheKey
