/*
 * Stores and reads strings and ints in one private preferences file named "xz_sp", so all keys
 * share a single file. The put methods use commit, which writes before returning. clearAll uses
 * apply, which writes in the background, and it removes every key in that file.
 */
package com.zenreren.zxyd.utils;

import android.content.Context;
import android.content.SharedPreferences;

// 描述：共享数据
public class SharedPrefs {

  public static void putString(Context context, String key, String value) {
    SharedPreferences pref = context.getSharedPreferences("xz_sp", Context.MODE_PRIVATE);
    pref.edit().putString(key, value).commit();
  }

  public static String getString(Context context, String key, String defValue) {
    SharedPreferences pref = context.getSharedPreferences("xz_sp", Context.MODE_PRIVATE);
    return pref.getString(key, defValue);
  }

  public static void putInt(Context context, String key, int value) {
    SharedPreferences pref = context.getSharedPreferences("xz_sp", Context.MODE_PRIVATE);
    pref.edit().putInt(key, value).commit();
  }

  /**
   * Returns defValue when the key is absent; a key stored as a string throws ClassCastException
   * here.
   */
  public static int getInt(Context context, String key, int defValue) {
    SharedPreferences pref = context.getSharedPreferences("xz_sp", Context.MODE_PRIVATE);
    return pref.getInt(key, defValue);
  }

  public static void clearAll(Context context) {
    SharedPreferences pref = context.getSharedPreferences("xz_sp", Context.MODE_PRIVATE);
    pref.edit().clear().apply();
  }

}
