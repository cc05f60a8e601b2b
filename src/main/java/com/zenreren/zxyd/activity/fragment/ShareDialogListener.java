/*
 * Routes a share-target tag chosen in a share dialog to the matching WechatShareHelper call,
 * always sending the URL of the bean captured at construction. QQ sharing also needs an activity,
 * which comes from the stored fragment. WeChat chat and timeline sharing need only the URL.
 */
package com.zenreren.zxyd.activity.fragment;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.zenreren.zxyd.listener.ShareActionListener;
import com.zenreren.zxyd.net.request.MineSTResponse;
import com.zenreren.zxyd.share.WechatShareHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ShareDialogListener implements ShareActionListener {
    final MineSTResponse.DatasBean bean;
    final MineFragment fragment;

    ShareDialogListener(MineFragment mineFragment, MineSTResponse.DatasBean datasBean) {
        this.fragment = mineFragment;
        this.bean = datasBean;
    }

    @Override
    public void onShareTargetSelected(Dialog dialog, String tag) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // Only the tags qq, wx and pyq do anything; any other tag returns without sharing. This
        // method never dismisses the dialog.
        switch (tag) {
            case "qq": {
                FragmentActivity activity = this.fragment.getActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                // Prefixing the URL with an empty string sends the text "null" when the bean has
                // no URL, instead of a null reference.
                WechatShareHelper.instance.shareToQq(activity, "" + this.bean.getUrl(), new EmptyQqListener());
                return;
            }
            case "wx":
                WechatShareHelper.instance.shareToWeChat("" + this.bean.getUrl());
                return;
            case "pyq":
                WechatShareHelper.instance.shareToTimeline("" + this.bean.getUrl());
                return;
            default:
                return;
        }
    }
}
