/*
 * A single-method interface, so a Kotlin lambda can implement it.
 */
package com.zenreren.zxyd.listener;

import android.view.View;

// A tap on a list row: the tapped view and the adapter position.
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
