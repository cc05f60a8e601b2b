/*
 * Looks up the two views an ad row needs: the FrameLayout that receives the NativeExpressADView
 * and the LinearLayout that VideoListAdapter makes visible.
 */
package com.zenreren.zxyd.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zenreren.zxyd.R

class AdGdtViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val adContainer = view.findViewById<View>(R.id.art_list_ad_gdt_container) as FrameLayout
    val adTextLayout=view.findViewById<View>(R.id.art_list_ad_gdt_text_layout) as LinearLayout
}
