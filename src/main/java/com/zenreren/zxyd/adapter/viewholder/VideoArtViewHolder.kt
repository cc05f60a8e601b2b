/*
 * Caches the views of a video article row: the root ConstraintLayout, the title, one image, and
 * the height, type name, read count and read price texts. Every lookup is cast to a fixed widget
 * class, so the layout must supply each id with a matching view type, or construction throws.
 */
package com.zenreren.zxyd.adapter.viewholder

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.zxyd.R

class VideoArtViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val layout = view.findViewById<View>(R.id.item_art_list_video_layout) as ConstraintLayout
    val titleText = view.findViewById<View>(R.id.item_art_list_video_title) as TextView
    val image = view.findViewById<View>(R.id.item_art_list_video_image) as ImageView
    val heightText = view.findViewById<View>(R.id.item_art_list_video_gao) as TextView
    val typeNameText = view.findViewById<View>(R.id.item_art_list_video_type_name) as TextView
    val readCountText = view.findViewById<View>(R.id.item_art_list_video_read_count) as TextView
    val readPriceText = view.findViewById<View>(R.id.item_art_list_video_read_price) as TextView

}
