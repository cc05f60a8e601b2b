/*
 * Holds the views of one menu row: its FrameLayout container, its left icon, its label and a red
 * dot marker. All four are found once, in init.
 */
package com.zenreren.zxyd.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.zxyd.R

class MineMenuViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    lateinit var mMineMenuLayout: FrameLayout
    lateinit var mMineMenuImage: ImageView
    lateinit var mMineMenuText: TextView
    /**
     * The red dot is typed only as View, so the layout may use any view class for it. Binding code
     * can still change its visibility.
     */
    lateinit var mMineMenuRedDot: View

    init {
        mMineMenuLayout=view.findViewById<View>(R.id.item_mine_bottom_menu_layout) as FrameLayout
        mMineMenuImage=view.findViewById<View>(R.id.item_mine_bottom_menu_left_image) as ImageView
        mMineMenuText=view.findViewById<View>(R.id.item_mine_bottom_menu_text) as TextView
        mMineMenuRedDot=view.findViewById<View>(R.id.item_mine_bottom_menu_red_dot)
    }
}
