// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent. QQ is not installed on this machine, so every share
// is answered at once with the error the SDK gives when QQ is missing, and no result ever comes back through
// onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private Tencent() {
    }

    /** The app id would only matter to QQ itself. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ not installed", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ not installed", null));
    }

    /** Returns whether the result belonged to a QQ request; none was ever sent to QQ here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
