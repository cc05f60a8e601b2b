/*
 * Gathers app-wide helpers that all use the application context kept in MyApplication. They cover
 * a short toast that can be requested from any thread, package-manager lookups for installed apps
 * and for this app's version, the channel string read through ApkCommentReader, the lowercased
 * device maker, and a check over permission results.
 */
package com.zenreren.zxyd.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenreren.zxyd.base.MyApplication;

/**
 * Toasts plus small facts about the app and the device.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    // Safe from any thread: off the main thread the toast is posted to it.
    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.mappContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.mappContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showLoginTip() {
        show("请先登录");
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // catching that exception gives the not-installed answer.
            MyApplication.mappContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // The channel is written into the APK comment; "official" when there is none.
    public static String getChannel(Context context) {
        String channel = ApkCommentReader.instance.getApkComment(context);
        // Both a null and an empty comment fall back to "official".
        return TextUtils.isEmpty(channel) ? "official" : channel;
    }

    // Push tag of the device maker, e.g. "xiaomi".
    public static String getDeviceTag() {
        return Build.MANUFACTURER.toLowerCase();
    }

    public static int getVersionCode() {
        // getPackageInfo returns null when the lookup failed, and the version getters then fall
        // back to 0 and "".
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    public static boolean isAllGranted(int[] grantResults) {
        // The platform delivers an empty array when a permission request is interrupted, so an
        // empty array counts as not granted rather than as trivially true.
        if (grantResults.length == 0) {
            return false;
        }
        // Every entry must equal PERMISSION_GRANTED. For example, {GRANTED, DENIED} returns false
        // at the second entry.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = MyApplication.mappContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
