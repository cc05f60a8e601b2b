/*
 * Builds share requests for WeChat and for QQ and QZone, and hands them to the SDK objects in
 * MyApplication.mWXApi and MyApplication.mTencent. Every WeChat path ends in send, which stamps a
 * transaction id and a scene. shareMedia and shareImage first fetch the picture over HTTP on a new
 * thread and send from that thread, while text and imageless shares send on the caller's thread.
 * QQ image shares download to a fixed local file, then return to the activity's UI thread before
 * calling the SDK.
 */
package com.zenreren.zxyd.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.utils.AppPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shares to WeChat (friend chat or Moments) through MyApplication.mWXApi and to QQ / QZone through
 * MyApplication.mTencent. Images named by URL are fetched on a background thread first.
 */
public final class WechatShareHelper {
    /**
     * The single shared instance; the private constructor prevents any other.
     */
    public static final WechatShareHelper instance = new WechatShareHelper();

    /**
     * Pixel length of a thumbnail's longer side, used by thumbData. For example, a 600x400 image
     * gives a 120x80 thumbnail.
     */
    private static final int THUMB_SIZE = 120;
    // Title and text of the invite link shares
    private static final String INVITE_TITLE = "邀请你一起来阅读";
    private static final String INVITE_TEXT = "好文章天天读，快来和我一起看看吧";

    private WechatShareHelper() {
    }

    // ---- WeChat ----

    public void shareUrlToWX(String url, String title, String content, String imgUrl) {
        // Each public WeChat method picks a media object and a scene: WXSceneSession sends to a
        // chat, WXSceneTimeline posts to Moments. With an empty imgUrl the share is sent at once;
        // otherwise it is sent after the thumbnail fetch on a background thread.
        shareMedia(webpage(url), title, content, imgUrl, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareUrlToTimeline(String url, String title, String content, String imgUrl) {
        shareMedia(webpage(url), title, content, imgUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareVideoToWX(String url, String title, String content, String imgUrl) {
        shareMedia(video(url), title, content, imgUrl, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareVideoToTimeline(String url, String title, String content, String imgUrl) {
        shareMedia(video(url), title, content, imgUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Sends nothing at all if the image cannot be fetched or decoded, and reports no failure to
     * the caller.
     */
    public void shareImageToWX(String imgUrl) {
        shareImage(imgUrl, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareImageToTimeline(String imgUrl) {
        shareImage(imgUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Sends synchronously on the calling thread, with no network fetch.
     */
    public void shareTextToWX(String text) {
        shareText(text, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareTextToTimeline(String text) {
        shareText(text, SendMessageToWX.Req.WXSceneTimeline);
    }

    // The invite link as a web page
    public void shareToWeChat(String url) {
        // Passing a null image URL skips the thumbnail fetch, so the invite is sent at once with
        // the fixed title and text.
        shareMedia(webpage(url), INVITE_TITLE, INVITE_TEXT, null, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToTimeline(String url) {
        shareMedia(webpage(url), INVITE_TITLE, INVITE_TEXT, null, SendMessageToWX.Req.WXSceneTimeline);
    }

    // ---- QQ ----

    public void shareUrlToQQ(Activity activity, String title, String content, String imgUrl, String url, IUiListener listener) {
        // The image goes to QQ as a URL, so nothing is downloaded here; shareToQq passes null for
        // it. mTencent must already be initialised before this call.
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        MyApplication.mTencent.shareToQQ(activity, params, listener);
    }

    public void shareUrlToQZone(Activity activity, String title, String content, String targetUrl,
                                ArrayList<String> imageUrls, IUiListener listener) {
        Bundle params = new Bundle();
        // Image-and-text QZone shares take a list of image URLs rather than a single one, hence
        // the ArrayList parameter.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        MyApplication.mTencent.shareToQzone(activity, params, listener);
    }

    // QQ shares an image only from a local file: it is downloaded first.
    public void shareImageToQQ(final Activity activity, final String imgUrl, final IUiListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every QQ image share writes to this one path under AppPaths.rootDir, so each
                // call overwrites the previous file.
                final File file = new File(AppPaths.rootDir + "ShareImage/qq_share.jpg");
                // On a failed download the method returns without calling the SDK or the listener,
                // so the caller gets no callback.
                if (!download(imgUrl, file)) {
                    return;
                }
                // The SDK call is posted back to the activity's UI thread, and the worker keeps
                // the activity referenced until then.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle params = new Bundle();
                        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
                        MyApplication.mTencent.shareToQQ(activity, params, listener);
                    }
                });
            }
        }).start();
    }

    // The invite link as a QQ web share
    public void shareToQq(Activity activity, String url, IUiListener listener) {
        shareUrlToQQ(activity, INVITE_TITLE, INVITE_TEXT, null, url, listener);
    }

    // ---- helpers ----

    private static WXWebpageObject webpage(String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        return webpage;
    }

    private static WXVideoObject video(String url) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        return video;
    }

    // Sends a web page or video; with an image URL its thumbnail is fetched first.
    private void shareMedia(final WXMediaMessage.IMediaObject media, final String title, final String content,
                            final String imgUrl, final int scene) {
        // The message is built on the caller's thread and captured by the worker, which only adds
        // thumbData before sending.
        final WXMediaMessage msg = new WXMediaMessage(media);
        msg.title = title;
        msg.description = content;
        // A null or empty imgUrl sends straight away on the calling thread, with no thumbnail.
        if (TextUtils.isEmpty(imgUrl)) {
            send(msg, scene);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(imgUrl);
                // A failed fetch still sends the share, just without a thumbnail.
                if (bitmap != null) {
                    msg.thumbData = thumbData(bitmap);
                }
                send(msg, scene);
            }
        }).start();
    }

    private void shareImage(final String imgUrl, final int scene) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(imgUrl);
                if (bitmap == null) {
                    return;
                }
                // The same decoded bitmap supplies both the full image and the scaled thumbnail.
                WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
                msg.thumbData = thumbData(bitmap);
                send(msg, scene);
            }
        }).start();
    }

    private void shareText(String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        send(msg, scene);
    }

    private void send(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is "share" plus the current milliseconds, so two sends in the same millisecond
        // get the same id.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // mWXApi must be initialised before any share. This call runs on whichever thread reached
        // send.
        MyApplication.mWXApi.sendReq(req);
    }

    // JPEG of the image scaled to THUMB_SIZE on its longer side
    private static byte[] thumbData(Bitmap bitmap) {
        // scale maps the longer side to THUMB_SIZE, and smaller images are scaled up, so a 60x30
        // image becomes 120x60. Math.max(1, ...) keeps a thin side from rounding to zero: a 3000x5
        // image gives scale 0.04 and a height of round(0.2) = 0, which is raised to 1.
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private static Bitmap loadBitmap(String imgUrl) {
        HttpURLConnection conn = null;
        try {
            conn = open(imgUrl);
            // decodeStream returns null for data it cannot decode, and callers treat that the same
            // as a network failure.
            return BitmapFactory.decodeStream(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean download(String imgUrl, File file) {
        HttpURLConnection conn = null;
        try {
            // The result of mkdirs is ignored, so a directory that cannot be made shows up as an
            // IOException from FileOutputStream and yields false.
            file.getParentFile().mkdirs();
            conn = open(imgUrl);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even when the copy throws, and the exception still
                // reaches the catch below and becomes false.
                out.close();
                in.close();
            }
            // Returns true only once the whole body has been copied. A failure part-way leaves a
            // partial file at the path.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String imgUrl) throws IOException {
        // openConnection does not connect yet. The request is made when getInputStream is called,
        // under the 10-second connect and read limits set here.
        HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }
}
