/*
 * QQ share callback that logs each outcome (success, cancel or error) through the owning
 * fragment's mPrint under that fragment's TAG.
 */
package com.zenreren.zxyd.activity.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class ShareQqListener implements IUiListener {
    final MineFragment fragment;

    ShareQqListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onComplete(Object obj) {
        this.fragment.mPrint(this.fragment, this.fragment.TAG, "分享QQ成功");
    }

    @Override
    public void onCancel() {
        this.fragment.mPrint(this.fragment, this.fragment.TAG, "分享QQ取消");
    }

    @Override
    public void onError(UiError uiError) {
        // A null UiError still produces a log line, with the message part printed as "null".
        this.fragment.mPrint(this.fragment, this.fragment.TAG, "分享QQ失败:" + (uiError != null ? uiError.errorMessage : null));
    }
}
