/*
 * Handles push-SDK broadcasts by picking a branch from the intent action string. Most branches
 * only log. Custom messages are run through the extras dump, and a tapped notification has its
 * JSON extra parsed into a PushMessage and is routed to a page. When the saved user name is empty,
 * the push's type, url, source, article id and classify are stored in MyApplication's companion
 * state, with a flag set to 1, and the login page opens instead. Each handler wraps its work in
 * try/catch, so a malformed broadcast only prints a stack trace.
 */
package com.zenreren.zxyd.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.utils.ApkCommentReader;
import com.zenreren.zxyd.utils.PageNavigator;
import com.zenreren.zxyd.utils.ToastUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MJpushBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = "MJpushBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no extras reaches extrasToString with a null bundle; the exception is
        // caught below and nothing else runs.
        try {
            Bundle extras = intent.getExtras();
            Log.i(TAG, "onReceive: - " + intent.getAction() + ", extras: " + extrasToString(extras));
            // The actions are compared in order and the first match wins; any action not listed
            // falls through to the final log line.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = extras.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + extras.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, extras);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the key is absent, so a missing id reaches
                // onNotificationReceived as 0.
                int notificationId = extras.getInt("cn.jpush.android.NOTIFICATION_ID");
                onNotificationReceived(context, extras, notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                openNotification(context, extras);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + extras.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra reads as false, so an absent value logs as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] 不知道的Action= Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNotificationReceived(Context context, Bundle bundle, int notificationId) {
        Log.d(TAG, "receivingNotification: " + "收到了通知");
        String extraText = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "extraText : " + extraText);
    }

    private void openNotification(Context context, Bundle bundle) {
        Log.d(TAG, "推送消息::openNotification: " + "打开了通知");
        try {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.i(TAG, "openNotification: [extras = " + extras + "]");
            Gson gson = new Gson();
            // The EXTRA string is decoded straight into PushMessage; Gson returns null for a null
            // string, which skips both branches below, and malformed JSON throws and is caught at
            // the end.
            PushMessage pushMessage = gson.fromJson(extras, PushMessage.class);
            String name = ApkCommentReader.instance.getSavedUserName();
            // An empty saved user name takes the login branch, which stores the push data instead
            // of opening a page.
            if (name.equals("")) {
                if (pushMessage != null) {
                    MyApplication.Companion.setNeedEnterPushWeb(1);

                    // Appending "" turns a null field into the text "null", so the stored values
                    // are never null.
                    MyApplication.Companion.setJgPushType(pushMessage.getType() + "");
                    MyApplication.Companion.setJgPushUrl(pushMessage.getUrl() + "");
                    MyApplication.Companion.setJgPushSource(pushMessage.getSource() + "");
                    MyApplication.Companion.setJgPushSourceId(pushMessage.getArtid() + "");
                    MyApplication.Companion.setJgPushClazz(pushMessage.getArtclassify() + "");
                    PageNavigator.instance.openLogin(context);
                }
            } else {
                if (pushMessage != null) {
                    // Type "other" opens the plain push web view with the URL unchanged; every
                    // other type gets the os and vc parameters appended first.
                    if (pushMessage.getType().equals("other")) {
                        String push_url = pushMessage.getUrl() + "";
                        PageNavigator.instance.openWebViewPush(context, push_url, 1);
                    } else {
                        String oUrl = pushMessage.getUrl() + "";

                        StringBuilder stringBuilder = new StringBuilder(oUrl);
                        stringBuilder.append("&os=android").append("&vc=").append(ToastUtils.getVersionCode());
                        String push_url = stringBuilder.toString();

                        String source = pushMessage.getSource() + "";
                        String artId = pushMessage.getArtid() + "";
                        String artClassify = pushMessage.getArtclassify() + "";
                        // Source "bd" goes to the other-web detail page, with the article id and
                        // classify passed separately.
                        if (source.equals("bd")) {
                            PageNavigator.instance.openOtherWebDetailPush(context, push_url, artId, artClassify);
                        } else {
                            Uri newsUri = Uri.parse(push_url);
                            // getQueryParameter returns null when the parameter is absent, and +""
                            // turns that into "null"; only an explicit allowcomment=0 opens the
                            // plain web view, and anything else opens the detail page.
                            String allowComment = newsUri.getQueryParameter("allowcomment");
                            if ((allowComment + "").equals("0")) {
                                PageNavigator.instance.openWebViewPush(context, push_url, 1);
                            } else {
                                PageNavigator.instance.openWebDetailPush(context, push_url);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the extras dump only for its logging of an empty or unparseable EXTRA; the text it
     * returns is not kept.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        Log.i(TAG, "自定义消息::processCustomMessage: " + "进来了");
        try {
            extrasToString(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private String extrasToString(Bundle bundle) {
        // Each extra becomes its own line, so a bundle holding NOTIFICATION_ID 7 yields
        // "\nkey:cn.jpush.android.NOTIFICATION_ID, value:7".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and the connection flag are read with typed getters, getInt and
            // getBoolean.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA adds no line at all, only a log entry.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key gets its own line, e.g. "value: [type - other]";
                    // nested objects are printed as text by optString.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // On a parse failure the error is logged and the loop moves on to the next
                    // bundle key.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys go through the generic get, so a null value prints as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }

        return sb.toString();
    }

}
