/*
 * Wraps one private SharedPreferences file behind a lazily created instance, with typed getters
 * that return the caller's default when a key is absent and setters that write each value
 * synchronously with commit. The FLAG constants are key names shared with callers.
 */
package com.nd.schoollife.common.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference工具类
 */
public final class AppSp {

   public static final String TAG = AppSp.class.getSimpleName();
   private static final String CONFIG_NAME = "schoollife.cfg";
   /**
    * Static and set by the constructor, so every instance method reads the same file.
    */
   private static SharedPreferences mSharePreferences = null;
   private static AppSp mInstance = null;
   
   public static final String FLAG_IS_NEED_REFRESH_FROM_POSTTAIL = "FLAG_IS_NEED_REFRESH_FROM_POSTTAIL";
   public static final String FLAG_GET_MYRSS_INT = "FLAG_GET_MYRSS_INT";
   public static final String FLAG_IS_NEED_REFRESH_FROM_COMMENTTAIL = "FLAG_IS_NEED_REFRESH_FROM_COMMENTTAIL";

   private AppSp(Context context) {
       mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
   }

   public static AppSp getInstatce(Context context) {
       // Only the first call's context opens the file; later contexts are ignored.
       if (null == mInstance) {
           mInstance = new AppSp(context);
       }
       return mInstance;
   }


   /**
    * 删除指定的key键值
    *
    * @param key 键值
    * @return true 删除成功
    */
   public boolean removeCfgItem(String key) {
       // Returns commit's result, false when the write to storage fails.
       return mSharePreferences.edit().remove(key).commit();
   }

   public long getLong(String key, long defValue) {
       return mSharePreferences.getLong(key, defValue);
   }

   public void setValue(String key, long value) {
       // commit blocks until written and its result is dropped; as with all SharedPreferences
       // getters, reading this key later with a different type throws ClassCastException.
       mSharePreferences.edit().putLong(key, value).commit();
   }

   public int getInt(String key, int defValue) {
       return mSharePreferences.getInt(key, defValue);
   }

   public String getString(String key, String defValue) {
       return mSharePreferences.getString(key, defValue);
   }

   public void setValue(String key, int value) {
       mSharePreferences.edit().putInt(key, value).commit();
   }

   public void setValue(String key, String value) {
       mSharePreferences.edit().putString(key, value).commit();
   }

   /**
    * SharedPreference读取boolean值
    *
    * @param key 键值
    * @param defValue 默认值
    * @return boolean值
    */
   public boolean getBoolean(String key, boolean defValue) {
       return mSharePreferences.getBoolean(key, defValue);
   }

   /**
    * SharedPreference保存boolean值
    *
    * @param key 键值
    * @param value boolean值
    */
   public void setValue(String key, boolean value) {
       mSharePreferences.edit().putBoolean(key, value).commit();
   }

   /**
    * 检查本地是否存在objKey的对象
    */
   public boolean isContains(String objKey) {
       return mSharePreferences.contains(objKey);
   }

}
