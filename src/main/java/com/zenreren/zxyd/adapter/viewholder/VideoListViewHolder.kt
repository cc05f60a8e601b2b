/*
 * Caches the five child views of one video-list row once, when the holder is created, so binding a
 * recycled row reuses them instead of searching the view tree again. The adapter fills the title,
 * count, price and thumbnail through these fields.
 */
package com.zenreren.zxyd.adapter.viewholder

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.zxyd.R

/**
 * Holds a row of the video list. Each id must exist in the inflated layout with the cast class, or
 * construction throws.
 */
class VideoListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val layout = view.findViewById<View>(R.id.item_video_list_layout) as ConstraintLayout
    val titleText = view.findViewById<View>(R.id.item_video_list_title) as TextView
    val countText = view.findViewById<View>(R.id.item_video_list_count) as TextView
    val priceText = view.findViewById<View>(R.id.item_video_list_price) as TextView
    val thumbImage = view.findViewById<View>(R.id.item_video_list_image) as ImageView
}
