/*
 * Caches the views of a three-image article row: the clickable ConstraintLayout, the title, the
 * three ImageViews image, image1 and image2, and the height, type name, read count and read price
 * texts. All are found when the holder is created. A missing id, or a view that is not of the cast
 * class, throws at construction time instead of during binding.
 */
package com.zenreren.zxyd.adapter.viewholder

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.zxyd.R

class ThreeImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val layout = view.findViewById<View>(R.id.item_art_list_three_layout) as ConstraintLayout
    val titleText = view.findViewById<View>(R.id.item_art_list_three_title) as TextView
    val image = view.findViewById<View>(R.id.item_art_list_three_image) as ImageView
    val image1 = view.findViewById<View>(R.id.item_art_list_three_image1) as ImageView
    val image2 = view.findViewById<View>(R.id.item_art_list_three_image2) as ImageView
    val heightText = view.findViewById<View>(R.id.item_art_list_three_gao) as TextView
    val typeNameText = view.findViewById<View>(R.id.item_art_list_three_type_name) as TextView
    val readCountText = view.findViewById<View>(R.id.item_art_list_three_read_count) as TextView
    val readPriceText = view.findViewById<View>(R.id.item_art_list_three_read_price) as TextView

}
