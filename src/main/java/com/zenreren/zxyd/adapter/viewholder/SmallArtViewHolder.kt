/*
 * Caches the views of a small-image article row: the right-side ConstraintLayout, the title, the
 * height, type name, read count and read price texts, and one image. Each lookup casts to a fixed
 * widget class, so a layout whose id is missing or uses another view class fails when the holder
 * is constructed.
 */
package com.zenreren.zxyd.adapter.viewholder

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.zxyd.R

class SmallArtViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val rightLayout = view.findViewById<View>(R.id.item_art_list_small_right_layout) as ConstraintLayout
    val titleText = view.findViewById<View>(R.id.item_art_list_small_right_title) as TextView
    val heightText = view.findViewById<View>(R.id.item_art_list_small_right_gao) as TextView
    val typeNameText = view.findViewById<View>(R.id.item_art_list_small_right_type_name) as TextView
    val readCountText = view.findViewById<View>(R.id.item_art_list_small_right_read_count) as TextView
    val readPriceText = view.findViewById<View>(R.id.item_art_list_small_right_read_price) as TextView
    val image = view.findViewById<View>(R.id.item_art_list_small_right_image) as ImageView
}
