package com.zenreren.zxyd.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zenreren.zxyd.R;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.activity.web.DoWebViewActivity;
import com.zenreren.zxyd.activity.web.HuDongWebActivity;
import com.zenreren.zxyd.activity.web.OtherWebDetailActivity;
import com.zenreren.zxyd.activity.web.WebDetailActivity;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.entity.ColorValueItem;
import com.zenreren.zxyd.entity.CommentListEvent;
import com.zenreren.zxyd.entity.CommentTwoEvent;
import com.zenreren.zxyd.entity.PageRefreshEvent;
import com.zenreren.zxyd.entity.PlaceholderEntity;
import com.zenreren.zxyd.entity.RewardEvent;
import com.zenreren.zxyd.entity.ShareItem;
import com.zenreren.zxyd.listener.ShareActionListener;
import com.zenreren.zxyd.net.response.JsShareArticleDataResponse;
import com.zenreren.zxyd.share.WechatShareHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;
import org.xutils.http.RequestParams;

public class AndroidJsBridge implements Serializable {

    private final String TAG = "AndroidJsUtils";
    private Context mContext;
    private FragmentActivity mActivity;
    private boolean isFragment = false;

    public AndroidJsBridge(Context context, FragmentActivity activity, boolean isFragment) {
        this.mContext = context;
        this.mActivity = activity;
        this.isFragment = isFragment;
    }

    // 以下是新的分享接口---只由JS调用的
    @JavascriptInterface
    public void onNewShareImageAllWXPlatform(final String imageUrl) {

        List<ShareItem> shareTargetList = new ArrayList<>();
        ShareItem pyqShareTarget = new ShareItem("pyq", R.drawable.share_pyq, "朋友圈");
        ShareItem wxShareTarget = new ShareItem("wx", R.drawable.share_wx, "微信");
        ShareItem qqShareTarget = new ShareItem("qq", R.drawable.share_qq, "QQ");
        shareTargetList.add(wxShareTarget);
        shareTargetList.add(pyqShareTarget);
        shareTargetList.add(qqShareTarget);

        ShareDialog shareDialog = new ShareDialog(mContext, shareTargetList, new ShareActionListener() {
            @Override
            public void onShareTargetSelected(Dialog dialog, String shareTag) {
                switch (shareTag) {
                    case "wx":
                        onNewShareImageToWX(imageUrl);
                        break;
                    case "pyq":
                        onNewShareImageToWXPYQ(imageUrl);
                        break;
                    case "qq":
                        onNewShareImageToQQ(imageUrl);
                        break;
                    default:
                        break;
                }
            }
        });
        shareDialog.showDialog();

    }

    @JavascriptInterface
    public void onNewShareUrlToAllPlatform(final String title, final String content, final String imgUrl,
                                           final String targetUrl,final String wxUrl, final String showQqAndQzone){

        List<ShareItem> shareTargetList = new ArrayList<>();
        ShareItem wxShareTarget = new ShareItem("wx", R.drawable.share_wx, "微信");
        ShareItem pyqShareTarget = new ShareItem("pyq", R.drawable.share_pyq, "朋友圈");
        ShareItem qqShareTarget = new ShareItem("qq", R.drawable.share_qq, "QQ");
        ShareItem qZoneShareTarget = new ShareItem("qzone", R.drawable.share_qzone, "QQ空间");

        shareTargetList.add(wxShareTarget);
        shareTargetList.add(pyqShareTarget);

        if (showQqAndQzone.equals("1")) {
            shareTargetList.add(qqShareTarget);
            shareTargetList.add(qZoneShareTarget);
        }

         ShareDialog shareDialog = new ShareDialog(mContext, shareTargetList, new ShareActionListener() {
             @Override
             public void onShareTargetSelected(Dialog dialog, String shareTag) {
                 switch (shareTag) {
                     case "wx":
                         onNewShareUrlToWX(title, content, imgUrl,targetUrl);
                         break;
                     case "pyq":
                         onNewShareUrlToWXPYQ(title, content, imgUrl,wxUrl);
                         break;
                     case "qq":
                         onNewShareUrlToQQ(title, content, targetUrl, imgUrl);
                         break;
                     case "qzone":
                         onNewShareUrlToQZone(title, content, targetUrl, imgUrl);
                         break;
                     default:
                         break;
                 }
            }
        });
        shareDialog.showDialog();
    }
    public void onNewShareVideoToAllPlatform(final String title, final String content, final String imgUrl,
                                           final String targetUrl,final String showQqAndQzone){

        List<ShareItem> shareTargetList = new ArrayList<>();
        ShareItem wxShareTarget = new ShareItem("wx", R.drawable.share_wx, "微信");
        ShareItem pyqShareTarget = new ShareItem("pyq", R.drawable.share_pyq, "朋友圈");
        ShareItem qqShareTarget = new ShareItem("qq", R.drawable.share_qq, "QQ");
        ShareItem qZoneShareTarget = new ShareItem("qzone", R.drawable.share_qzone, "QQ空间");

        shareTargetList.add(wxShareTarget);
        shareTargetList.add(pyqShareTarget);

        if (showQqAndQzone.equals("1")) {
            shareTargetList.add(qqShareTarget);
            shareTargetList.add(qZoneShareTarget);
        }

        ShareDialog shareDialog = new ShareDialog(mContext, shareTargetList, new ShareActionListener() {
            @Override
            public void onShareTargetSelected(Dialog dialog, String shareTag) {
                switch (shareTag) {
                    case "wx":
                        onNewShareVideoToWX(title, content, imgUrl,targetUrl);
                        break;
                    case "pyq":
                        onNewShareVideoToWXPYQ(title, content, imgUrl, targetUrl);
                        break;
                    case "qq":
                        onNewShareUrlToQQ(title, content, targetUrl, imgUrl);
                        break;
                    case "qzone":
                        onNewShareUrlToQZone(title, content, targetUrl, imgUrl);
                        break;
                    default:
                        break;
                }
            }
        });
        shareDialog.showDialog();
    }

    @JavascriptInterface
    public void onNewShareUrlToWX(String title, String content, String imgUrl, String url) {
        // 分享到微信

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        try {
            WechatShareHelper.instance.shareUrlToWX(url, title,
                    content, imgUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
            // 分享到微信异常----重新用其他办法
            onNewShareTextToWX(title+"。>>>详情链接\n" + url);
        }
    }

    @JavascriptInterface
    public void onNewShareUrlToWXPYQ(String title, String content, String imgUrl, String url) {
        // 分享到微信朋友圈

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        try {
            WechatShareHelper.instance.shareUrlToTimeline(url,
                    title, content, imgUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @JavascriptInterface
    public void onNewShareVideoToWX(String title, String content, String imgUrl, String url) {
        // 分享到微信

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        try {
            WechatShareHelper.instance.shareVideoToWX(url, title,
                    content, imgUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
            // 分享到微信异常----重新用其他办法
            onNewShareTextToWX(title+"。>>>详情链接\n" + url);
        }
    }

    @JavascriptInterface
    public void onNewShareVideoToWXPYQ(String title, String content, String imgUrl, String url) {
        // 分享到微信朋友圈

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        try {
            WechatShareHelper.instance.shareVideoToTimeline(url,
                    title, content, imgUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onNewShareImageToWX(String url) {
        // 分享到微信

        Log.i(TAG, "TEST_onNewShareImageToWX::url = " + url);

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        try {
            WechatShareHelper.instance.shareImageToWX(url);
        } catch (Exception ex) {
            ex.printStackTrace();
            onNewShareImageJustToWX(url);
        }
    }

    @JavascriptInterface
    public void onNewShareImageToWXPYQ(String url) {
        // 分享到微信朋友圈

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        try {
           WechatShareHelper.instance.shareImageToTimeline(url);
        } catch (Exception ex) {
            ex.printStackTrace();
            onNewShareImageJustToWXPYQ("", url);
        }
    }

    @JavascriptInterface
    public void onNewShareTextToWX(String content) {

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        try {
            WechatShareHelper.instance.shareTextToWX(content);
        } catch (Exception ex) {
            ex.printStackTrace();
            onNewShareTextJustToWX(content);
        }
    }

    @JavascriptInterface
    public void onNewShareTextToWXPYQ(String content) {

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        try {
            WechatShareHelper.instance.shareTextToTimeline(content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onNewShareUrlToQQ(final String title, final String content, final String url, final String imgUrl) {

        try {
            WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
            WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

            WechatShareHelper.instance.shareUrlToQQ(mActivity, title, content, imgUrl, url, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onNewShareUrlToQZone(final String title, final String content, final String shareUrl, final String shareImageUrl) {

        try {
            WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
            WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());
            ArrayList<String> shareImageUrlList = new ArrayList<>();
            shareImageUrlList.add(shareImageUrl);
            WechatShareHelper.instance.shareUrlToQZone(mActivity, title, content, shareUrl, shareImageUrlList, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onNewShareImageToQQ(final String url) {

        if (!checkWritePermission()) {
            ToastUtils.show("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            showPermissionSettingsDialog(mActivity, mContext);
            return;
        }

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());

        Log.i(TAG, "分享QQ图片:: url = " + url);
        WechatShareHelper.instance.shareImageToQQ(mActivity, url, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.i(TAG, "分享QQ完成");
            }

            @Override
            public void onError(UiError uiError) {
                Log.i(TAG, "分享QQ出错: " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "分享QQ取消");
            }
        });

    }

    @JavascriptInterface
    public void onNewShareSysemText(String strContent) {
        try {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.setType("text/plain");//设置分享内容的类型
            share_intent.putExtra(Intent.EXTRA_TEXT, strContent);//添加分享内容
            share_intent = Intent.createChooser(share_intent, "分享");
            mActivity.startActivity(share_intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onNewShareSystemImage(final String url) {

        if (!checkWritePermission()) {
            ToastUtils.show("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            showPermissionSettingsDialog(mActivity, mContext);
            return;
        }

        try {

            RequestParams downRequestParams = new RequestParams(url);
            downRequestParams.setConnectTimeout(10000);
            String imgPath = AppPaths.rootDir + "ShareImage/abcd.jpg";
            downRequestParams.setSaveFilePath(imgPath);

            x.http().get(downRequestParams, new org.xutils.common.Callback.CommonCallback<File>() {

                @Override
                public void onSuccess(File result) {

                    try {
                        Uri imageUri = getImageContentUri(mContext, result);

                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                        share_intent.setType("image/*");//设置分享内容的类型
                        share_intent.putExtra(Intent.EXTRA_STREAM, imageUri);//添加分享内容
                        share_intent = Intent.createChooser(share_intent, "分享");
                        mActivity.startActivity(share_intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.show("获取分享资源失败...msg:["+ex.getMessage()+"]");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.show("获取分享资源失败...msg:["+ex.getMessage()+"]");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onNewShareTextJustToWX(String strContent) {
        // 分享到微信

        try {
            PageNavigator.instance.shareTextToWeChat(mActivity, strContent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onNewShareImageJustToWX(final String url) {
        // 分享到微信

        try {
            if (!checkWritePermission()) {
                ToastUtils.show("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
                showPermissionSettingsDialog(mActivity, mContext);
                return;
            }

            RequestParams downRequestParams = new RequestParams(url);
            downRequestParams.setConnectTimeout(10000);
            String imgPath = AppPaths.rootDir + "ShareImage/abcd.jpg";
            downRequestParams.setSaveFilePath(imgPath);

            x.http().get(downRequestParams, new org.xutils.common.Callback.CommonCallback<File>() {

                @Override
                public void onSuccess(File result) {

                    try {
                        Uri imageUri = getImageContentUri(mContext, result);

                        PageNavigator.instance.shareImageToWeChat(mActivity, imageUri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.show("获取分享资源失败...msg:["+ex.getMessage()+"]");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.show("获取分享资源失败...msg:["+ex.getMessage()+"]");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @JavascriptInterface
    public void onNewShareImageJustToWXPYQ(String title, final String url) {
        // 分享到微信朋友圈

        try {
            if (!checkWritePermission()) {
                ToastUtils.show("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
                showPermissionSettingsDialog(mActivity, mContext);
                return;
            }

            RequestParams downRequestParams = new RequestParams(url);
            downRequestParams.setConnectTimeout(10000);
            String imgPath = AppPaths.rootDir + "ShareImage/abcd.jpg";
            downRequestParams.setSaveFilePath(imgPath);

            x.http().get(downRequestParams, new org.xutils.common.Callback.CommonCallback<File>() {

                @Override
                public void onSuccess(File result) {

                    try {
                        Uri imageUri = getImageContentUri(mContext, result);

                        PageNavigator.instance.shareImageToTimeline(mActivity, title, imageUri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.show("获取分享资源失败...msg:["+ex.getMessage()+"]");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.show("获取分享资源失败...msg:["+ex.getMessage()+"]");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private Uri getImageContentUri(Context context, File imageFile) {
        Uri imageUri = null;
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                imageUri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (imageUri == null) {
            // 媒体库中没有该图片---插入一条新记录
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return imageUri;
    }

    /**
     * 分享JS判断分享渠道
     *
     * @param shareTitle      分享的标题
     * @param shareContent    分享的内容
     * @param shareImageUrl   分享的图片链接
     * @param shareUrl        分享的链接url
     * @param wxurl           分享到朋友圈的链接url
     * @param shareTarget     分享的目标 微信传递 weixin,发现传递weixintmline,qq传递qq,qq空间传递qzone
     */
    @JavascriptInterface
    public void share(String shareTitle, String shareContent, String shareImageUrl,String shareUrl,String wxurl,String shareTarget) {
        Log.i(TAG, "share::[shareTitle = " + shareTitle + "],[shareContent = " + shareContent + "],[shareImageUrl = " + shareImageUrl + "],[shareTarget = " + shareTarget + "]");
        switch (shareTarget == null ? "" : shareTarget) {
            case "weixin":
                // 微信
                onNewShareUrlToWX(shareTitle, shareContent, shareImageUrl,shareUrl);
                break;
            case "weixintmline":
                // 发现
                onNewShareUrlToWXPYQ(shareTitle, shareContent, shareImageUrl,wxurl);
                break;
            case "qq":
                // qq
                onNewShareUrlToQQ(shareTitle, shareContent, shareUrl, shareImageUrl);
                break;
            case "qzone":
                // qq空间
                onNewShareUrlToQZone(shareTitle, shareContent, shareUrl, shareImageUrl);
                break;
            default:
                // shareTarget为null或者没传值---弹出分享对话框
                onNewShareUrlToAllPlatform(shareTitle, shareContent, shareImageUrl,shareUrl, wxurl,"1");
                break;
        }
    }

    @JavascriptInterface
    public String getUserOpenID() {
        return ApkCommentReader.instance.getSavedUserName();
    }

    @JavascriptInterface
    public void onStartBDActivity(String pageUrl, String pageTitle, String seqNo) {
        PageNavigator.instance.openOtherWebDetail(mActivity, pageUrl, pageTitle, seqNo);
    }

    @JavascriptInterface
    public void onOpenHuDongAdActivity(String adUrl, String adTitle, String seqNo) {

        Log.i(TAG, "ok-onOpenHuDongAdActivity: seqno = " + seqNo);

        if (mActivity != null) {
            Intent intent = new Intent(mActivity, HuDongWebActivity.class);
            intent.putExtra("loadUrl", adUrl);
            mActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void initAndroidShareParm(String shareParm) {
        Log.i(TAG, "参数 = " + shareParm);
        if (shareParm != null) {
            Gson gson = new Gson();
            JsShareArticleDataResponse jsShareArticleDataResponse = gson.fromJson(shareParm, new
                    TypeToken<JsShareArticleDataResponse>(){}.getType());

            if (jsShareArticleDataResponse != null) {
                Log.i(TAG,"requestArticleShareData::获取分享参数 - "+jsShareArticleDataResponse.getShareTarget());

                if (jsShareArticleDataResponse.getShareTarget().equals("system")) {
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                    share_intent.setType("text/plain");//设置分享内容的类型
                    share_intent.putExtra(Intent.EXTRA_SUBJECT, ""+jsShareArticleDataResponse.getTitle());//添加分享内容标题
                    String saveTitle = jsShareArticleDataResponse.getTitle()+"。详情链接>>>\n"+ jsShareArticleDataResponse.getUrl();
                    share_intent.putExtra(Intent.EXTRA_TEXT, saveTitle);//添加分享内容
                    share_intent = Intent.createChooser(share_intent, "系统分享");
                    mActivity.startActivity(share_intent);

                } else if (jsShareArticleDataResponse.getShareTarget().equals("copylink")) {
                    ClipUtils.copyToClipboard(jsShareArticleDataResponse.getTitle()+"。详情链接>>>\n"+ jsShareArticleDataResponse.getUrl(), mContext);
                    ToastUtils.show("复制链接成功!");
                } else {
                    // 分享文字和图片---先判断是否是视频
                    if(jsShareArticleDataResponse.getArticleVideo().equals("0")){
                        // 分享文字和图片
                        if (jsShareArticleDataResponse.getShareTarget().equals("weixintmline")) {
                            onNewShareUrlToWXPYQ(jsShareArticleDataResponse.getTitle(),
                                    jsShareArticleDataResponse.getText(), jsShareArticleDataResponse.getImage(), jsShareArticleDataResponse.getWxurl());
                        } else if (jsShareArticleDataResponse.getShareTarget().equals("weixin")) {
                            onNewShareUrlToWX(jsShareArticleDataResponse.getTitle(), jsShareArticleDataResponse
                                            .getText(), jsShareArticleDataResponse.getImage(),
                                    jsShareArticleDataResponse.getUrl());
                        } else if (jsShareArticleDataResponse.getShareTarget().equals("qq")) {
                            onNewShareUrlToQQ(jsShareArticleDataResponse.getTitle(), jsShareArticleDataResponse
                                            .getText(), jsShareArticleDataResponse.getUrl(),
                                    jsShareArticleDataResponse.getImage());
                        } else if (jsShareArticleDataResponse.getShareTarget().equals("qzone")) {
                            onNewShareUrlToQZone(jsShareArticleDataResponse.getTitle(), jsShareArticleDataResponse
                                            .getText(), jsShareArticleDataResponse.getUrl(),
                                    jsShareArticleDataResponse.getImage());
                        }
                    }else if(jsShareArticleDataResponse.getArticleVideo().equals("1")){
                        // 分享视频---1.视频链接---缩略图---标题---内容
                        if (jsShareArticleDataResponse.getShareTarget().equals("weixintmline")) {
                            onNewShareVideoToWXPYQ(jsShareArticleDataResponse.getTitle(),
                                    jsShareArticleDataResponse.getText(), jsShareArticleDataResponse.getImage(), jsShareArticleDataResponse.getWxurl());
                        } else if (jsShareArticleDataResponse.getShareTarget().equals("weixin")) {
                            onNewShareVideoToWX(jsShareArticleDataResponse.getTitle(), jsShareArticleDataResponse
                                            .getText(), jsShareArticleDataResponse.getImage(),
                                    jsShareArticleDataResponse.getUrl());
                        } else if (jsShareArticleDataResponse.getShareTarget().equals("qq")) {
                            onNewShareUrlToQQ(jsShareArticleDataResponse.getTitle(), jsShareArticleDataResponse
                                            .getText(), jsShareArticleDataResponse.getUrl(),
                                    jsShareArticleDataResponse.getImage());
                        } else if (jsShareArticleDataResponse.getShareTarget().equals("qzone")) {
                            onNewShareUrlToQZone(jsShareArticleDataResponse.getTitle(), jsShareArticleDataResponse
                                            .getText(), jsShareArticleDataResponse.getUrl(),
                                    jsShareArticleDataResponse.getImage());
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送开启评论列表的广播
     */
    @JavascriptInterface
    public void toOpenCommentListLayout(String articleId){
        EventBus.getDefault().post(new CommentListEvent(articleId));
    }

    @JavascriptInterface
    public void toOpenCommentTwoDialog(String articleId,String toCuId){
        Log.d(TAG,"打开二级评论框...."+toCuId);
        EventBus.getDefault().post(new CommentTwoEvent(articleId,toCuId));
    }

    @JavascriptInterface
    public void shareImageWX(String contentUrl) {

        Log.i(TAG, "分享图片到微信");

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());
        WechatShareHelper.instance.shareImageToWX(contentUrl);
    }

    @JavascriptInterface
    public void shareImageWXtmline(String contentUrl,String content) {

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());
        WechatShareHelper.instance.shareImageToTimeline(contentUrl);
    }

    @JavascriptInterface
    public void shareImageWXtmline(String contentUrl) {

        if (!checkWritePermission()) {
            ToastUtils.show("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            showPermissionSettingsDialog(mActivity, mContext);
            return;
        }

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());
        WechatShareHelper.instance.shareImageToTimeline(contentUrl);
    }

    @JavascriptInterface
    public void shareImageWeixintmline(String contentUrl) {

        if (!checkWritePermission()) {
            ToastUtils.show("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            showPermissionSettingsDialog(mActivity, mContext);
            return;
        }

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());
        WechatShareHelper.instance.shareImageToTimeline(contentUrl);
    }

    @JavascriptInterface
    public void shareImageQQ(String contentUrl) {
        if (!checkWritePermission()) {
            ToastUtils.show("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            showPermissionSettingsDialog(mActivity, mContext);
            return;
        }

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());
        WechatShareHelper.instance.shareImageToQQ(mActivity, contentUrl, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @JavascriptInterface
    public void shareImageQZone(String contentUrl) {
        if (!checkWritePermission()) {
            ToastUtils.show("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            showPermissionSettingsDialog(mActivity, mContext);
            return;
        }

        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_pkg_key", ClipUtils.getSavedSettingOne());
        WechatSp.with(MyApplication.Companion.getMappContext()).putString("fz_wechat_share_appid_key", ClipUtils.getSavedSettingTwo());
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(contentUrl);
        WechatShareHelper.instance.shareUrlToQZone(mActivity, "", "", "", imageList, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 复制粘贴
     */
    @JavascriptInterface
    public void onCopy(String word) {
        if (word == null || "".equals(word)) {
            // 空
        } else {
            ClipboardManager clipboardManager = (ClipboardManager)
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", word);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }

            // 自动打开淘宝
            if (ToastUtils.isAppInstalled(AppConfig.instance.getTaobaoPackage())) {
                ToastUtils.show("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                try {
                    PackageManager packageManager = mContext.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                    mActivity.startActivity(intent);
                } catch (Exception ex) {
                    ToastUtils.show("打开淘宝失败...请允许唤醒淘宝");
                }
            } else {
                ToastUtils.show("没有找到淘宝app,请先下载淘宝");
            }
        }
    }

    @JavascriptInterface
    public void onTaobao(String activityClassName, String url) {
        if (activityClassName == null || "".equals(activityClassName)) {
            activityClassName = "com.taobao.browser.BrowserActivity";
        }

        if (ToastUtils.isAppInstalled(AppConfig.instance.getTaobaoPackage())) {
            ToastUtils.show("正在打开淘宝app...");
            Intent taobaoIntent = new Intent();
            taobaoIntent.setAction(Intent.ACTION_VIEW);
            taobaoIntent.setData(Uri.parse(url));
            taobaoIntent.setClassName("com.taobao.taobao", activityClassName);
            mActivity.startActivity(taobaoIntent);
        } else {
            openBrowser(url);
        }
    }

    @JavascriptInterface
    public void onZhiFuBao(String codeOfUrl) {
        PageNavigator.instance.copyAndOpenAlipay(mActivity, codeOfUrl);
    }

    @JavascriptInterface
    public void onLoadApp(String appId) {
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        PageNavigator.instance.openBrowser(mActivity, url);
    }

    @JavascriptInterface
    public void onCopyJust(String words) {
        try {
            if (words == null || "".equals(words)) {
                ToastUtils.show("要复制的字符串不能为空");
            } else {
                ClipboardManager clipboardManager = (ClipboardManager)
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", words);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.show("复制>" + words + "<成功!现在可以去粘贴了");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void cancel() {

        EventBus.getDefault().post(new PlaceholderEntity());
        // 关闭当前窗口
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void checkAppUpdate() {
    }

    @JavascriptInterface
    public int getAppVersion() {
        return ToastUtils.getVersionCode();
    }

    @JavascriptInterface
    public int getOSVersion() {
        return  Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public String getAppVersionName() {
        return ToastUtils.getVersionName();
    }

    /**
     * @return true, 成功, false, 失败
     */
    @JavascriptInterface
    public boolean openQQ(String groupKey) {

        boolean ret = false;
        Intent intent = new Intent();
        intent.setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + groupKey));
        try {
            mActivity.startActivity(intent);
            ret = true;
        } catch (Exception e) {
            ToastUtils.show("未安装手Q或安装的版本不支持");
        }
        return ret;
    }

    @JavascriptInterface
    public void button(int buttonId) {

        PageNavigator.instance.openMainWithButton(mActivity,buttonId+"",isFragment);
    }

    public void cleanDataCache() {
    }

    /**
     * 获取剪切板字符串
     */
    @JavascriptInterface
    public String getClipboardStr(){
        if(mContext!=null){
            return ClipUtils.getClipboardText(mContext);
        }
       return "";
    }

    // ----------------内部使用的一些方法---------------------------
    // 检测写入SD卡权限
    private boolean checkWritePermission() {
        int hasWriteSDPermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteSDPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void showPermissionSettingsDialog(final Activity activity, Context context) {
        try {
            if (mActivity != null && !mActivity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("我们可能需要用到存储SD卡的权限，来下载需要分享的图片，请点击确定去设置中打开该权限!");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Uri packageURI = Uri.parse("package:com.zenreren.zxyd");
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        packageURI);
                                activity.startActivity(intent);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 见在阅读收益---弹出颜色样式的弹窗
     */
    @JavascriptInterface
    public void showRewardColorDialog(String value) {
        Log.i(TAG,"显示阅读奖励::"+value);
        if (mActivity != null) {

            String content = value;

            if(content.startsWith("{")){
                Gson gson = new Gson();
                ColorValueItem colorValueItem = gson.fromJson(value, new
                        TypeToken<ColorValueItem>(){}.getType());
                if(colorValueItem!=null){
                    content = ""+colorValueItem.getValue_pre();
                }else{
                    content = "恭喜，已获得阅读收益";
                }
            }

            if(mActivity instanceof MainActivity){
                Log.i(TAG,"MainActivity");
                EventBus.getDefault().post(new RewardEvent("MainActivity",content));
            }else if(mActivity instanceof WebDetailActivity){
                Log.i(TAG,"WebDetailActivity");
                EventBus.getDefault().post(new RewardEvent("WebDetailActivity",content));
            }else if(mActivity instanceof OtherWebDetailActivity){
                Log.i(TAG,"OtherWebDetailActivity");
                EventBus.getDefault().post(new RewardEvent("OtherWebDetailActivity",content));
            }else if(mActivity instanceof HuDongWebActivity){
                Log.i(TAG,"HuDongWebActivity");
                EventBus.getDefault().post(new RewardEvent("HuDongWebActivity",content));
            }else if(mActivity instanceof DoWebViewActivity){
                Log.i(TAG,"DoWebViewActivity");
                EventBus.getDefault().post(new RewardEvent("DoWebViewActivity",content));
            }

        }
    }

    /**
     * 打开应用商店
     */
    @JavascriptInterface
    public void openAppStore(String packageName) {
        if(packageName!=null){
            try {
                MarketUtils.openMarketDetail(MyApplication.Companion.getMappContext(),mActivity.getPackageName(),packageName);
            }catch (Exception ex){
                ex.printStackTrace();
                ToastUtils.show("打开应用市场异常!!");
            }
        }
    }

    /**
     * 页面刷新
     * @param pageName 需要刷新的页面
     */
    @JavascriptInterface
    public void onNotifyPageRefresh(String pageName){
        EventBus.getDefault().post(new PageRefreshEvent(pageName));
    }

    @JavascriptInterface
    public void onOpenJifenQiang(int flag, String appId, String ayFlag) {

        Log.i(TAG, "onOpenJifenQiang: 打开积分墙, appId = " + appId + ", cuId = " + ApkCommentReader.instance.getSavedUserName());
    }

}
