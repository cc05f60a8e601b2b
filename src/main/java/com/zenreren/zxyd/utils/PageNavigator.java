/*
 * Starts the app's own screens and some outside apps through intents. Methods that take an
 * Activity launch in its task, and some finish it afterwards. Methods that take a plain Context
 * add FLAG_ACTIVITY_NEW_TASK. Data travels as extras under literal keys such as "loadUrl",
 * "isPush", "artId" and "artClassify", so a key renamed here must be renamed where it is read. The
 * share, clipboard and browser methods catch any Exception raised while launching and report it
 * with a toast.
 */
package com.zenreren.zxyd.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenreren.zxyd.activity.bind.BindPhoneActivity;
import com.zenreren.zxyd.activity.collect.CollectActivity;
import com.zenreren.zxyd.activity.comment.CommentActivity;
import com.zenreren.zxyd.activity.comment.CommentTwoActivity;
import com.zenreren.zxyd.activity.dialog.NewUserRewardDialog;
import com.zenreren.zxyd.activity.dialog.UserAgreementDialog;
import com.zenreren.zxyd.activity.login.LoginActivity;
import com.zenreren.zxyd.activity.login.PhoneLoginActivity;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.DoWebViewActivity;
import com.zenreren.zxyd.activity.web.OtherWebDetailActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.net.response.ArticalCommentOneResponse;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class PageNavigator {
   public static final PageNavigator instance = new PageNavigator();

   private PageNavigator() {
   }

   public final void openLoginAndFinish(Activity activity) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intent intent = new Intent(activity, LoginActivity.class);
      activity.startActivity(intent);
      // finish runs after startActivity so the caller leaves the back stack and Back doesn't
      // return to it.
      activity.finish();
   }

   public final void openLogin(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intent intent = new Intent(context, LoginActivity.class);
      // setFlags replaces any earlier flags; NEW_TASK is needed because a non-Activity context has
      // no task to launch into.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   public final void openPhoneLogin(Activity activity) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intent intent = new Intent(activity, PhoneLoginActivity.class);
      activity.startActivity(intent);
   }

   /**
    * Same finish-after-start order as openLoginAndFinish.
    */
   public final void openMainAndFinish(Activity activity) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intent intent = new Intent(activity, MainActivity.class);
      activity.startActivity(intent);
      activity.finish();
   }

   public final void openMainWithButton(Activity activity, String btnId, boolean keepCurrent) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(btnId, "btnid");
      Intent intent = new Intent(activity, MainActivity.class);
      intent.putExtra("btnId", btnId);
      // CLEAR_TOP brings an existing MainActivity in the task to the front and closes the screens
      // above it; the button id travels as "btnId".
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
      // With keepCurrent false, the caller is finished as well.
      if(!keepCurrent) {
         activity.finish();
      }
   }

   public final void openWebView(Activity activity, String loadUrl) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(loadUrl, "loadUrl");
      Intent intent = new Intent(activity, DoWebViewActivity.class);
      // The URL goes under "loadUrl", the key every web launcher in this class uses.
      intent.putExtra("loadUrl", loadUrl);
      activity.startActivity(intent);
   }

   public final void openWebViewAndFinish(Activity activity, String linkUrl) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(linkUrl, "linkUrl");
      Intent intent = new Intent(activity, DoWebViewActivity.class);
      intent.putExtra("loadUrl", linkUrl);
      activity.startActivity(intent);
      activity.finish();
   }

   /**
    * Unlike openWebView, this takes a plain Context and sets NEW_TASK, and isPush is passed
    * through exactly as the caller gives it.
    */
   public final void openWebViewPush(Context activity, String loadUrl, int isPush) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(loadUrl, "loadUrl");
      Intent intent = new Intent(activity, DoWebViewActivity.class);
      intent.putExtra("loadUrl", loadUrl);
      intent.putExtra("isPush", isPush);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
   }

   public final void openWebDetail(Activity activity, String loadUrl) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(loadUrl, "loadUrl");
      Intent intent = new Intent(activity, WebDetailActivity.class);
      intent.putExtra("loadUrl", loadUrl);
      activity.startActivity(intent);
   }

   /**
    * Like the other push launchers, this sets NEW_TASK so it works from a non-Activity context;
    * here isPush is always 1.
    */
   public final void openWebDetailPush(Context context, String loadUrl) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(loadUrl, "loadUrl");
      Intent intent = new Intent(context, WebDetailActivity.class);
      intent.putExtra("loadUrl", loadUrl);
      intent.putExtra("isPush", 1);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   /**
    * artId and artClassify must be non-null along with the URL; all three go under keys of the
    * same names.
    */
   public final void openOtherWebDetail(Activity activity, String loadUrl, String artId, String artClassify) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(loadUrl, "loadUrl");
      Intrinsics.checkParameterIsNotNull(artId, "artId");
      Intrinsics.checkParameterIsNotNull(artClassify, "artClassify");
      Intent intent = new Intent(activity, OtherWebDetailActivity.class);
      intent.putExtra("loadUrl", loadUrl);
      intent.putExtra("artId", artId);
      intent.putExtra("artClassify", artClassify);
      activity.startActivity(intent);
   }

   public final void openOtherWebDetailPush(Context context, String loadUrl, String artId, String artClassify) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(loadUrl, "loadUrl");
      Intrinsics.checkParameterIsNotNull(artId, "artId");
      Intrinsics.checkParameterIsNotNull(artClassify, "artClassify");
      Intent intent = new Intent(context, OtherWebDetailActivity.class);
      intent.putExtra("loadUrl", loadUrl);
      intent.putExtra("artId", artId);
      intent.putExtra("artClassify", artClassify);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   public final void openComments(Activity activity, String articleId) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(articleId, "articleId");
      Intent intent = new Intent(activity, CommentActivity.class);
      // The id goes under the literal key "articalId", while openCommentReply sends "articleId",
      // so each key must match what its own screen reads.
      intent.putExtra("articalId", articleId);
      activity.startActivity(intent);
   }

   public final void openCommentReply(Activity activity, String mArticleId, ArticalCommentOneResponse.DatasBean bean) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(mArticleId, "mArticleId");
      Intent intent = new Intent(activity, CommentTwoActivity.class);
      // The bean is sent as a Serializable extra and may be null, since only activity and the
      // article id are checked.
      intent.putExtra("mBean", (Serializable)bean);
      intent.putExtra("articleId", mArticleId);
      activity.startActivity(intent);
   }

   public final void openCollect(Activity activity) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intent intent = new Intent(activity, CollectActivity.class);
      activity.startActivity(intent);
   }

   public final void openRewardDialog(Activity activity, String type) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(type, "type");
      Intent intent = new Intent(activity, NewUserRewardDialog.class);
      intent.putExtra("type", type);
      activity.startActivity(intent);
   }

   /**
    * The dialog's result comes back to the activity's onActivityResult with the same requestCode.
    */
   public final void openUserAgreementForResult(Activity activity, int requestCode) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intent intent = new Intent(activity, UserAgreementDialog.class);
      activity.startActivityForResult(intent, requestCode);
   }

   public final void openBindPhone(Activity activity) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intent intent = new Intent(activity, BindPhoneActivity.class);
      activity.startActivity(intent);
   }

   public final void shareTextToWeChat(Activity activity, String text) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");

      try {
         Intent intent = new Intent(Intent.ACTION_SEND);
         intent.setType("text/plain");
         // Targets an explicit component in another app's package. If that app isn't installed,
         // startActivity throws, and the toast says the app wasn't found.
         ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
         intent.setComponent(component);
         intent.setAction(Intent.ACTION_SEND);
         // A null text is sent as "" rather than leaving the extra null.
         if(text == null) {
            text = "";
         }

         intent.putExtra(Intent.EXTRA_TEXT, text);
         activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtils.show("找不到微信，请先下载");
      }

   }

   public final void shareImageToWeChat(Activity activity, Uri uri) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(uri, "uri");

      try {
         Intent intent = new Intent();
         ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
         intent.setComponent(component);
         intent.setType("image/*");
         intent.setAction(Intent.ACTION_SEND);
         // The image goes as EXTRA_STREAM to the same component used for sharing text.
         intent.putExtra(Intent.EXTRA_STREAM, uri);
         activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtils.show("找不到微信，请先下载");
      }

   }

   public final void shareImageToTimeline(Activity activity, String shareContent, Uri uri) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(shareContent, "shareContent");
      Intrinsics.checkParameterIsNotNull(uri, "uri");

      try {
         Intent intent = new Intent();
         ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
         intent.setComponent(component);
         intent.setAction(Intent.ACTION_SEND);
         intent.setType("image/*");
         // setFlags replaces earlier flags with NEW_TASK plus FLAG_GRANT_READ_URI_PERMISSION,
         // which lets the receiving app read the content behind uri.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
         // The caption travels beside the image under the extra key "Kdescription".
         intent.putExtra("Kdescription", shareContent);
         intent.putExtra(Intent.EXTRA_STREAM, uri);
         activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtils.show("找不到微信，请先下载");
      }

   }

   public final void copyAndOpenAlipay(Activity activity, String text) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");

      try {
         // A null or empty text only shows a toast. Otherwise the text is copied first, and then
         // the app named by AppConfig's package is opened if it is installed.
         if(text != null && !Intrinsics.areEqual("", text)) {
            ClipboardManager manager = null;
            Object service = activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The instanceof check avoids a failed cast on a missing or different service; the
            // copy is then skipped, but the toast still shows.
            if(service instanceof ClipboardManager) {
               manager = (ClipboardManager)service;
            }

            ClipData data = ClipData.newPlainText("text", text);
            if(manager != null) {
               manager.setPrimaryClip(data);
            }

            ToastUtils.show("复制>" + text + "<成功!现在可以去粘贴了");
            if(ToastUtils.isAppInstalled(AppConfig.instance.getAlipayPackage())) {
               ToastUtils.show("正在打开支付宝app...");
               PackageManager packageManager = activity.getPackageManager();
               String alipayPackage = AppConfig.instance.getAlipayPackage();
               // Any exception from here, or from earlier in the try, shows the failure toast
               // instead of propagating.
               Intent launchIntent = packageManager.getLaunchIntentForPackage(alipayPackage);
               activity.startActivity(launchIntent);
            } else {
               ToastUtils.show("没有找到支付宝");
            }
         } else {
            ToastUtils.show("要复制的字符串不能为空");
         }
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtils.show("打开支付宝失败");
      }
   }

   public final void openBrowser(Activity activity, String url) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(url, "url");

      try {
         // Uri.parse does not validate the string. The system picks the app for ACTION_VIEW, and
         // if none handles the URI, the exception becomes a toast.
         Uri uri = Uri.parse(url);
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_VIEW);
         intent.setData(uri);
         activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtils.show("打开浏览器异常...");
      }

   }
}
