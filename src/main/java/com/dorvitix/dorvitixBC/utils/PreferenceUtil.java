/*
 * Wraps the app's default SharedPreferences in static helpers that read and write strings, ints,
 * longs and booleans by key. The preferences object is created once and reused. Each read or write
 * method first calls init with MyApplication.appContext if it is still null, so callers need not
 * call init themselves as long as that context is set. Each write opens a fresh editor and commits
 * it. The _version variants prefix the key with MyApplication.version, so values written under one
 * version are not found under another.
 */
package com.dorvitix.dorvitixBC.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorvitix.dorvitixBC.app.BuildConfig;
import com.dorvitix.dorvitixBC.app.MyApplication;

public class PreferenceUtil {

    /*============================存储的key值==========================*/
    public static final String SHOP_INFO="shopInfo";
    public static final String PUBLICDATA_TIME="shopInfoTime";

	/**
	 * Set by the first successful init and never reset, so a context passed to a later init has no
	 * effect.
	 */
	private static SharedPreferences mSharedPreferences = null;
	/**
	 * Holds only the editor of the latest write; each write replaces it before use, so nothing
	 * depends on its earlier value.
	 */
	private static SharedPreferences.Editor mEditor = null;

	public static void init(Context context) {
		if (null == mSharedPreferences) {
			mSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
		}
	}

	public static void removeKey(String key) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		mEditor = mSharedPreferences.edit();
		mEditor.remove(key);
		// commit writes synchronously before returning; its boolean success result is ignored here
		// and in every other write.
		mEditor.commit();
	}

    public static void removeAll(){
        if (null == mSharedPreferences)
            init(MyApplication.appContext);

        mEditor = mSharedPreferences.edit();
        // clear drops every key in the default preferences file, not just the ones named in this
        // class.
        mEditor.clear();
        mEditor.commit();
    }
	public static void commitString(String key, String value) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		mEditor = mSharedPreferences.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

    //加版本号写入
    public static void commitString_version(String key, String value) {
        // If version were "2", key "publicInfoen" would be stored as "2publicInfoen";
        // getString_version must be given the same key to read it back.
        PreferenceUtil.commitString(MyApplication.version + key, value);
    }
    //加版本号读取
    public static String getString_version(String key, String failValue){
        return PreferenceUtil.getString(MyApplication.version + key, failValue);
    }

	public static String getString(String key, String failValue) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		String value = mSharedPreferences.getString(key, failValue);
		// Only debug builds log the value, which is failValue when the key is absent.
		if (BuildConfig.DEBUG_MODE) {
			LogPrint.iPrint(null, "sp: getString:", value);
		}
		return value;
	}

	public static void commitInt(String key, int value) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		mEditor = mSharedPreferences.edit();
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public static int getInt(String key, int failValue) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		return mSharedPreferences.getInt(key, failValue);
	}

	public static void commitLong(String key, long value) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		mEditor = mSharedPreferences.edit();
		mEditor.putLong(key, value);
		mEditor.commit();
	}

	public static long getLong(String key, long failValue) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		return mSharedPreferences.getLong(key, failValue);
	}

	public static void commitBoolean(String key, boolean value) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	/**
	 * The primitive result is autoboxed, so the returned Boolean is never null.
	 */
	public static Boolean getBoolean(String key, boolean failValue) {
		if (null == mSharedPreferences)
			init(MyApplication.appContext);

		return mSharedPreferences.getBoolean(key, failValue);
	}

}
