/*
 * Holds the clickable root ConstraintLayout of an up-look row, which VideoListAdapter connects to
 * its LookRefreshListener.
 */
package com.zenreren.zxyd.adapter.viewholder

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zenreren.zxyd.R

class UpLookViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val layout = view.findViewById<View>(R.id.item_list_up_look_layout) as ConstraintLayout
}
