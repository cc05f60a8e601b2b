/*
 * Wraps the given view as is, keeping no references to child views.
 */
package com.zenreren.zxyd.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
  public EmptyViewHolder(View view) {
    super(view);
  }
}
