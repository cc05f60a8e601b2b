/*
 * Dismisses the dialog it is attached to, whichever button was pressed. A single shared instance
 * serves every dialog.
 */
package com.zenreren.zxyd.activity.fragment;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener dismissListener = new DismissClickListener();

    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
