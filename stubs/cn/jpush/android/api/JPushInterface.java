// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: no push service here, so it keeps the
// alias and tags it is given and answers from them and from the device's ANDROID_ID.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = new HashSet<>();

    private JPushInterface() {
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    /**
     * setAlias stores the alias at once and this returns it. In the JPush SDK both calls are
     * asynchronous: getAlias returns void and results arrive through a receiver.
     */
    public static String getAlias(Context context, int sequence) {
        return alias;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = new HashSet<>(newTags);
    }

    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getStringTags(Set<String> tagSet) {
        return String.join(",", tagSet);
    }
}
