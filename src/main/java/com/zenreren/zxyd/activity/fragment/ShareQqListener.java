package com.zenreren.zxyd.activity.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Logs each QQ share outcome under the fragment's log tag and does nothing else.
 */
public final class ShareQqListener implements IUiListener {
    final MineFragment fragment;

    ShareQqListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onComplete(Object obj) {
        MineFragment.printLog(this.fragment, this.fragment, MineFragment.getLogTag(this.fragment), "分享QQ成功");
    }

    @Override
    public void onCancel() {
        MineFragment.printLog(this.fragment, this.fragment, MineFragment.getLogTag(this.fragment), "分享QQ取消");
    }

    @Override
    public void onError(UiError uiError) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("分享QQ失败:");
        // A null error still gets logged, with the message appended as the text "null".
        stringBuilder.append(uiError != null ? uiError.errorMessage : null);
        MineFragment.printLog(this.fragment, this.fragment, MineFragment.getLogTag(this.fragment), stringBuilder.toString());
    }
}
