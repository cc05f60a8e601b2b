/*
 * QQ share callback whose three methods do nothing, so ShareDialogListener's QQ shares complete,
 * cancel or fail without any feedback.
 */
package com.zenreren.zxyd.activity.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class EmptyQqListener implements IUiListener {
    EmptyQqListener() {
    }

    @Override
    public void onComplete(Object obj) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError uiError) {
    }
}
