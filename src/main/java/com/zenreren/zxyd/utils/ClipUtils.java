/*
 * Helpers around the system clipboard, plus URL encoding, adding a scheme to protocol-relative
 * URLs and reading two saved settings from SharedPrefs. The clipboard methods catch any Exception
 * silently, so a failed copy shows no toast and a failed read returns "".
 */
package com.zenreren.zxyd.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenreren.zxyd.base.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 描述：拷贝字符串到系统剪切板
public class ClipUtils {

  // urlencode
  public static String urlEncode(String str) {
    String temp = "";
    try {
      // Spaces become '+' and reserved characters become %XX, so "a b&c" becomes "a+b%26c". If
      // encoding fails, the result stays "".
      temp = URLEncoder.encode(str, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return temp;
  }

  /**
   * Both settings readers return "" when nothing is stored under their AppConfig key.
   */
  public static String getSavedSettingOne() {
    String savedOne = SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.instance.getSpSettingOneKey(), "");
    return savedOne;
  }

  public static String getSavedSettingTwo() {
    String savedTwo = SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.instance.getSpSettingTwoKey(), "");
    return savedTwo;
  }

  // 以 // 开头的url补上 http:
  public static String ensureHttpPrefix(String url) {
    if (url.startsWith("//")) {
      Log.i("TAG", "startsWith // =>");
      url = "http:" + url;
    } else {
      Log.i("TAG", "!!!!startsWith // =>");
    }
    return url;
  }

  // 拷贝文字
  public static void copyToClipboard(String content, Context mContext) {
    try {
      int sdkVersion = Build.VERSION.SDK_INT;
      // Above API level 11 the content ClipboardManager is used with the label "data"; otherwise
      // the older text ClipboardManager is used.
      if (sdkVersion > 11) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("data", content);
        if (clipboard != null) {
          clipboard.setPrimaryClip(clip);
        }
      } else {
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
          clipboard.setText(content);
        }
      }
      // Reached only when nothing above threw, and shown even when no clipboard service was
      // returned.
      ToastUtils.show("复制成功!");
    } catch (Exception e) {
    }
  }

  // 获取剪切板数据
  public static String getClipboardText(Context mContext) {
    String copyValue = "";
    try {
      ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboardManager != null) {
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipboardManager.hasPrimaryClip() && clipData != null) {
          if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item.getText() != null) {
              copyValue = item.getText().toString();
              // Only the first clip item is used. Text holding a space, a single or double quote,
              // or '{' is refused with "": "AB12cd" is returned, but "a b" is not.
              boolean isSafe = (copyValue.contains(" ") || copyValue.contains("'") || copyValue.contains("\"") || copyValue.contains("{")) ? false : true;
              if (isSafe) {
                return copyValue;
              } else {
                Log.i("TAG", "获取到剪切板数据 包含 ,\",',{");
                return "";
              }
            }
          }
        }
      }
    } catch (Exception e) {
    }
    // Still "" when there is no clip, no item or no text.
    return copyValue;
  }
}
