// Stand-in for the Shuzilm device-ID SDK's cn.shuzilm.core.Main: the query ID is a UUID made from the
// device's ANDROID_ID, so it stays the same for one device.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Main {
    private static String queryId;

    private Main() {
    }

    public static void init(Context context, String apiKey) {
        queryId = deviceId(context);
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        if (queryId == null) {
            queryId = deviceId(context);
        }
        listener.handler(queryId);
    }

    private static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
