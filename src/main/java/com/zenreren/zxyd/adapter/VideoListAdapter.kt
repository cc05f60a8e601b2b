/*
 * Drives a RecyclerView feed built from one List<Any> that mixes video entries, an up-look row and
 * native express ad views. getItemViewType picks a view type from each item's runtime class.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder sends the row
 * to the private bind method for that type. The listeners given to the setters receive the events:
 * clicks on video rows, clicks on the up-look row, and a load-more request when the last video row
 * of a list longer than six items is bound. The adapter keeps the caller's list rather than a
 * copy, so the caller changes that list and then notifies the adapter.
 */
package com.zenreren.zxyd.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.qq.e.ads.nativ.NativeExpressADView
import com.zenreren.zxyd.R
import com.zenreren.zxyd.adapter.viewholder.AdGdtViewHolder
import com.zenreren.zxyd.adapter.viewholder.EmptyViewHolder
import com.zenreren.zxyd.adapter.viewholder.UpLookViewHolder
import com.zenreren.zxyd.adapter.viewholder.VideoListViewHolder
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.listener.LoadMoreListener
import com.zenreren.zxyd.listener.LookRefreshListener
import com.zenreren.zxyd.listener.OnItemClickListener
import com.zenreren.zxyd.entity.AdBannerBean
import com.zenreren.zxyd.net.response.ArtVideoListResponse
import com.zenreren.zxyd.utils.ClipUtils

class VideoListAdapter(val context: Context, list: List<Any>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext = context
    /**
     * This holds the same list object passed to the constructor, so getItemCount and the bind
     * methods always read the caller's current contents.
     */
    private val items = list
    private var loadMoreListener: LoadMoreListener? = null
    private var itemClickListener: OnItemClickListener? = null
    private var lookRefreshListener: LookRefreshListener? = null
    /**
     * These view-type codes are returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder, so the three values must stay distinct.
     */
    private var typeBanner = 0
    private val typeVideo = 10
    private val typeAd = 20
    /**
     * The inflater is created on first use, which is the first onCreateViewHolder call.
     */
    private val mInflater by lazy { LayoutInflater.from(context) }

    fun setLoadMoreListener(listener: LoadMoreListener) {
        this.loadMoreListener = listener
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    fun setLookRefreshListener(mLookRefreshListener: LookRefreshListener) {
        this.lookRefreshListener = mLookRefreshListener
    }

    /**
     * The type is chosen from the item's runtime class, and the classes are tested in the order
     * shown.
     */
    override fun getItemViewType(position: Int): Int {
        if (items[position] is ArtVideoListResponse.DatasBean) {
            return typeVideo
        } else if (items[position] is AdBannerBean) {
            return typeBanner
        } else if (items[position] is NativeExpressADView) {
            return typeAd
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == typeBanner) {
            val view = mInflater.inflate(R.layout.item_list_up_look_position_layout, group, false)
            viewHolder = UpLookViewHolder(view)
        } else if (viewType == typeVideo) {
            val view = mInflater.inflate(R.layout.item_video_list_big_layout, group, false)
            viewHolder = VideoListViewHolder(view)
        } else if (viewType == typeAd) {
            val view = mInflater.inflate(R.layout.item_art_list_gdt_layout, group, false)
            viewHolder = AdGdtViewHolder(view)
        } else {
            val view = mInflater.inflate(R.layout.item_default_layout, group, false)
            viewHolder = EmptyViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the item. Each bind method also checks the holder's
        // class before it touches any views.
        val viewType = getItemViewType(position)
        if (viewType == typeBanner) {
            bindUpLookView(holder, position)
        } else if (viewType == typeVideo) {
            bindVideoView(holder, position)
        } else if (viewType == typeAd) {
            bindAdView(holder, position)
        }

    }

    /**
     * An ad view can sit in only one container at a time, so binding moves it into this holder's
     * container.
     */
    private fun bindAdView(holder: RecyclerView.ViewHolder, position: Int) {
        Log.i("Adapter", "渲染广点通数据")
        val nativeExpressADView = items[position] as NativeExpressADView
        if (holder is AdGdtViewHolder) {
            holder.adTextLayout.visibility = View.VISIBLE
            try {
                // If the container already holds this exact ad view, the row is left as it is, so
                // binding the same position again does not render the ad a second time.
                if (holder.adContainer.childCount > 0 && holder.adContainer.getChildAt(0) == nativeExpressADView) {

                } else {
                    if (holder.adContainer.childCount > 0) {
                        // A recycled holder may still show a different ad, so that ad is removed
                        // before the new one is added.
                        holder.adContainer.removeAllViews()
                    }
                    // An ad view can only have one parent, so detach it from the previous one first
                    if (nativeExpressADView.parent != null && nativeExpressADView.parent is ViewGroup) {
                        (nativeExpressADView.parent as ViewGroup).removeView(nativeExpressADView)
                    }
                    holder.adContainer.addView(nativeExpressADView)
                    // The ad is rendered only after it has been attached to the container.
                    nativeExpressADView.render()
                }
            } catch (ex: Exception) {

            }
        }
    }

    private fun bindVideoView(holder: RecyclerView.ViewHolder, position: Int) {
        val datasBean = items[position] as ArtVideoListResponse.DatasBean
        if (holder is VideoListViewHolder) {
            val titleStr = "" + datasBean.art_title
            val priceStr = "" + datasBean.read_desc
            val countStr = "" + datasBean.read_cnt.toString() + "次播放"
            val bold = datasBean.read_bold
            // At this point priceText gets the plain text. The block below then replaces it with
            // either the styled span or an empty string.
            holder.titleText.text = titleStr
            holder.countText.text = countStr
            holder.priceText.text = priceStr
            if (priceStr != "") {
                val builder = SpannableString("" + priceStr)
                // The red span starts at index 3 and stops before the last character. For example,
                // a 9-character text gives len 8, so indices 3 to 7 are colored. Texts of 4
                // characters or fewer (len ≤ 3) are cleared instead of shown.
                val len = priceStr.length - 1
                if (len > 3) {
                    // When read_bold is "1", bold is added over the same range as the red color.
                    if (bold == "1") {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        builder.setSpan(boldSpan, 3, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.setSpan(colorSpan, 3, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        builder.setSpan(colorSpan, 3, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.priceText.text = builder
                } else {
                    holder.priceText.text = ""
                }
            } else {
                holder.priceText.text = ""
            }
            val artPics = datasBean.art_pic
            // Only the first picture is loaded. With no pictures, no load starts, and the recycled
            // image view keeps what it already shows.
            if (artPics != null && artPics.size > 0) {
                val imageUrl = "" + artPics[0]
                // Glide gets the application context, so the request follows the application's
                // lifecycle instead of the hosting screen's.
                Glide.with(MyApplication.mappContext)
                        .asBitmap()
                        .load(ClipUtils.ensureHttpPrefix(imageUrl))
                        .into(holder.thumbImage)
            }
            // The click handler passes on the position captured when the row was bound.
            holder.layout.setOnClickListener { v ->
                if (itemClickListener != null) {
                    itemClickListener?.onItemClick(v, position)
                }
            }

            // Binding the last item of a longer list requests the next page
            if (items.size > 6 && position == items.size - 1) {
                // This call runs on every bind of the last row, including when that row scrolls
                // back into view, so the listener must cope with repeated calls.
                if (loadMoreListener != null) {
                    loadMoreListener?.onLoadMore()
                }
            }
        }
    }

    private fun bindUpLookView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UpLookViewHolder) {
            // A click on this row goes to the LookRefreshListener set through
            // setLookRefreshListener.
            holder.layout.setOnClickListener { v -> if (lookRefreshListener != null) lookRefreshListener?.onLookRefresh(v, position) }
        }
    }
}
