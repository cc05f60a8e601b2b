/*
 * Callback receiving the tapped view and its adapter position.
 */
package com.zenreren.zxyd.listener;

import android.view.View;

// A tap on the "seen up to here, tap to refresh" row.
public interface LookRefreshListener {
    void onLookRefresh(View view, int position);
}
