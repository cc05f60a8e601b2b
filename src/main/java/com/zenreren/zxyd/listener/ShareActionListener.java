/*
 * Receives the open dialog too, so the handler can dismiss it itself.
 */
package com.zenreren.zxyd.listener;

import android.app.Dialog;

// A share target was picked in ShareDialog; tag is the ShareItem's tag.
public interface ShareActionListener {
    void onShareTargetSelected(Dialog dialog, String tag);
}
