/*
 * Finds the share item's layout, top image and caption text once, when the holder is created, so
 * binding code can set them without repeated lookups.
 */
package com.zenreren.zxyd.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenreren.zxyd.R

class BottomShareViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var mShareLayout: LinearLayout
    lateinit var mShareTopImage: ImageView
    lateinit var mShareText: TextView

    /**
     * Every lateinit field is assigned here, so none can be read before it is set. A missing id or
     * a view of the wrong class makes the cast throw during construction.
     */
    init {
        mShareLayout = view.findViewById<View>(R.id.item_bottom_share_layout) as LinearLayout
        mShareTopImage = view.findViewById<View>(R.id.item_bottom_share_top_image) as ImageView
        mShareText = view.findViewById<View>(R.id.item_bottom_share_bottom_text) as TextView
    }
}
