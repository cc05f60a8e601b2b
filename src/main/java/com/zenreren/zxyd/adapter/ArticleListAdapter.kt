/*
 * Turns one mixed list into feed rows for article beans, AdBannerBean, AdItem and
 * NativeExpressADView elements. getItemViewType maps each element to a type code by its class and,
 * for article beans, by art_classify and art_picmode. onCreateViewHolder inflates the layout for
 * that code. onBindViewHolder works the code out again and passes the row to the matching bind
 * method. The caller's list is stored, not copied, and read on every call, so count, types and
 * bound data follow its current contents. Listeners are optional and read only at click or bind
 * time, so they can be set after the adapter is attached.
 */
package com.zenreren.zxyd.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.qq.e.ads.nativ.NativeExpressADView
import com.zenreren.zxyd.R
import com.zenreren.zxyd.adapter.viewholder.AdGdtViewHolder
import com.zenreren.zxyd.adapter.viewholder.EmptyViewHolder
import com.zenreren.zxyd.adapter.viewholder.SmallArtViewHolder
import com.zenreren.zxyd.adapter.viewholder.ThreeImageViewHolder
import com.zenreren.zxyd.adapter.viewholder.UpLookViewHolder
import com.zenreren.zxyd.adapter.viewholder.VideoArtViewHolder
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.listener.LoadMoreListener
import com.zenreren.zxyd.listener.LookRefreshListener
import com.zenreren.zxyd.listener.OnItemClickListener
import com.zenreren.zxyd.entity.AdBannerBean
import com.zenreren.zxyd.entity.AdItem
import com.zenreren.zxyd.net.response.ArtVideoListResponse
import com.zenreren.zxyd.utils.ClipUtils

/**
 * context is used only for the lazily created inflater; pictures load through
 * MyApplication.mappContext instead.
 */
class ArticleListAdapter(context: Context, mList: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext = context

    /**
     * Same list object the caller passed; the positions handed to the listeners index into it.
     */
    private val items = mList

    /**
     * Type code for AdBannerBean rows, which get the up-look layout and a refresh click.
     */
    private var typeUpLook = 0
    /**
     * Type code for AdItem rows; onCreateViewHolder has no branch for it, so these rows get the
     * default layout and onBindViewHolder binds nothing into them.
     */
    private  val  typeSpecial=1

    /**
     * Called from the article and video binders when the last row of a list longer than six is
     * bound; while it is null no paging call is made.
     */
    private var loadMoreListener: LoadMoreListener? = null

    /**
     * Receives the clicked view and the bound position for article and video rows.
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Replaces any earlier listener, so only one receives paging calls.
     */
    fun  setLoadMoreListener(listener:LoadMoreListener){
    this.loadMoreListener =listener
 }
    /**
     * Receives taps on up-look rows with the tapped view and its position.
     */
    private var lookRefreshListener: LookRefreshListener? = null

    fun  setItemClickListener(listener:OnItemClickListener){
        this.itemClickListener =listener
    }
    fun setLookRefreshListener(mLookRefreshListener: LookRefreshListener) {
        this.lookRefreshListener = mLookRefreshListener
    }
    /**
     * Type codes for article-bean rows; each code must differ from every other, since
     * onCreateViewHolder and onBindViewHolder pick the layout and binder by equality.
     */
    private val typeSmallRight = 10
    private val typeThreeImage = 11
    private val typeVideo = 12
    /**
     * Type code for NativeExpressADView elements.
     */
    private  val typeGdtAd=20

    /**
     * Article beans are split by their fields. art_classify "1" gives typeVideo whatever the
     * picture mode. Otherwise art_picmode "M_TT_PB3" gives typeThreeImage, and every other mode,
     * "M_TL_PR" included, gives typeSmallRight. For example, classify "2" with mode "M_TT_PB3" is
     * a three-picture row, while classify "1" with the same mode is a video row. Other elements
     * are matched by class only.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType: Int
        if (items[position] is ArtVideoListResponse.DatasBean) {
            val bean = items[position] as ArtVideoListResponse.DatasBean
            if (bean.art_classify == "1") {
                viewType = typeVideo
            } else {
                viewType = when (bean.art_picmode) {
                    "M_TT_PB3" -> {
                        typeThreeImage
                    }

                    "M_TL_PR" -> {
                        typeSmallRight
                    }
                    else -> {
                        typeSmallRight
                    }

                }
            }

        } else {


            viewType = when (items[position]) {
                is AdBannerBean -> {
                    typeUpLook
                }
                is AdItem -> {
                    typeSpecial
                }
                is NativeExpressADView ->{
                    typeGdtAd
                }
                else -> {
                    super.getItemViewType(position)
                }
            }

        }

        return viewType
    }

    /**
     * Picks the layout from the type code alone; any code without a branch here, typeSpecial
     * included, gets the default layout and an EmptyViewHolder. Views are inflated with
     * attachToRoot false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder

        if (viewType == typeUpLook) {
            view = inflater.inflate(R.layout.item_list_up_look_position_layout, group, false)
            holder = UpLookViewHolder(view)
        } else if (viewType == typeVideo) {
            view = inflater.inflate(R.layout.item_article_list_video_layout, group, false)
            holder = VideoArtViewHolder(view)
        } else if (viewType == typeSmallRight) {

            view = inflater.inflate(R.layout.item_article_list_small_right_layout, group, false)
            holder = SmallArtViewHolder(view)
        } else if (viewType == typeThreeImage) {
            view = inflater.inflate(R.layout.item_article_list_three_layout, group, false)
            holder = ThreeImageViewHolder(view)
        }  else if (viewType == typeGdtAd) {
            view = inflater.inflate(R.layout.item_art_list_gdt_layout, group, false)
            holder = AdGdtViewHolder(view)
        } else {
            view = inflater.inflate(R.layout.item_default_layout, group, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }


    /**
     * Created on the first onCreateViewHolder call from the constructor context and reused for
     * every row after that.
     */
    private val inflater: LayoutInflater  by lazy { LayoutInflater.from(context) }

    /**
     * Counts every element, ads and banners included, so adapter positions are list indexes
     * directly.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Works the type out again from the list rather than reading holder.itemViewType, so it relies
     * on the element at this position matching the holder created for it. typeSpecial matches no
     * branch, so those rows stay as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        if (viewType == typeUpLook) {
            bindUpLookPosition(holder, position)
        } else if (viewType == typeVideo) {
            bindVideo(holder, position)
        } else if (viewType == typeSmallRight) {
            bindSmallRight(holder, position)
        } else if (viewType == typeThreeImage) {
            bindThreeImage(holder, position)
        } else if(viewType == typeGdtAd){
            bindGdtAd(holder, position)
        }


    }
    /**
     * The element itself is the ad view, so one view object can move between recycled rows over
     * time; this method moves it into the current row's container.
     */
    private fun bindGdtAd(holder: RecyclerView.ViewHolder, position: Int) {
        val view: NativeExpressADView = items[position] as NativeExpressADView
        // Any exception during the move or render is caught and dropped, which leaves the
        // container in whatever state it reached, possibly empty.
        try {
            if (holder is AdGdtViewHolder) {
                //容器里已是该广告视图，无需重新添加
                if (holder.adContainer.childCount > 0&&holder.adContainer.getChildAt(0)==view) {
                    // Returning early also skips render, so an ad that is already shown in this
                    // row is not rendered again on rebind.
                    return
                }
                // A recycled row may still hold a different ad; that old view is detached here so
                // the container ends up with a single child.
                if (holder.adContainer.childCount > 0) {
                    holder.adContainer.removeAllViews()
                }
                // An Android view can have only one parent, and addView throws if the view is
                // still attached elsewhere, such as in the row that showed this ad before.
                if (view.getParent() != null && view.getParent() is ViewGroup) {
                    (view.getParent() as ViewGroup).removeView(view)
                }
                holder.adContainer.addView(view)
                // render runs after the view is in the container, once for each fresh attach.
                view.render()
            }

        } catch (e: Exception) {

        }


    }

    /**
     * Fills a three-picture article row: category label, title, read count, styled price text, up
     * to three pictures, click handling and the paging check.
     */
    private fun bindThreeImage(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position] as ArtVideoListResponse.DatasBean
        if (holder is ThreeImageViewHolder) {

            val s = "" + bean.art_title

            val readCount = "" + bean.read_cnt
            val typeName = "" + bean.art_typename
            val read_desc = "" + bean.read_desc
            val read_bold = bean.read_bold


            // art_classify "2" shows the category in heightText and hides typeNameText; any other
            // value does the reverse. Both visibilities are set on every bind because a recycled
            // holder keeps the ones from its last article.
            if (bean.art_classify == "2") {
                holder.heightText.visibility = View.VISIBLE
                holder.typeNameText.visibility = View.GONE

                holder.heightText.text = typeName
            } else {
                holder.heightText.visibility = View.GONE
                holder.typeNameText.visibility = View.VISIBLE
                holder.typeNameText.text = typeName

            }
            holder.titleText.text = s
            // Read articles get grey titles and unread ones dark text; both branches are needed,
            // or a recycled title would keep the colour from its earlier article.
            if (bean.isReadOver) {
                holder.titleText.setTextColor(Color.parseColor("#999999"))
            }else{
                holder.titleText.setTextColor(Color.parseColor("#212121"))
            }

            // The count is followed by the word for reads, e.g. 120 becomes "120阅读".
            holder.readCountText.text = "" + readCount + "阅读"

            // An empty description clears the price text, so a recycled row does not keep the
            // previous article's text.
            if (read_desc != "") {

                val spannable_desc = SpannableString("" + read_desc)
                // The span runs from index 3 up to, but not including, the last character, so the
                // first three characters and the last one stay plain. For "abcdefgh" (length 8),
                // endPos is 7 and "defg" turns red. At length 4 or less, endPos is at most 3 and
                // the text is cleared instead.
                val endPos = read_desc.length - 1

                if (endPos > 3) {
                    // read_bold "1" adds bold on top of the red over the same range, using two
                    // separate span objects; any other value gives red only.
                    if (read_bold == "1") {
                        //设置字体加粗
                        val bss = StyleSpan(Typeface.BOLD)
                        val fcs = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannable_desc.setSpan(bss, 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable_desc.setSpan(fcs, 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        spannable_desc.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.readPriceText.text = spannable_desc
                } else {
                    holder.readPriceText.text = ""
                }

            } else {
                holder.readPriceText.text = ""
            }


            val artPic = bean.art_pic
            // A recycled row first lets go of the pictures of the article it showed before.
            Glide.with(MyApplication.mappContext).clear(holder.image)
            Glide.with(MyApplication.mappContext).clear(holder.image1)
            Glide.with(MyApplication.mappContext).clear(holder.image2)

            // Only lists of exactly one, two or three entries load pictures, filling image, image1
            // and image2 in that order; an empty list, or one with more than three entries, leaves
            // all three views cleared.
            if (artPic != null) {

                when (artPic.size) {
                    1 -> {
                        var url = "" + artPic[0]
                        if (url.startsWith("//")) {
                            url = "http:$url"
                        }
                        // Requests go through the application context, so Glide ties them to the
                        // application's lifecycle rather than to a screen's.
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(url + "")
                                .into(holder.image)
                    }
                    // With two pictures, image2 stays empty after the clear above.
                    2 -> {
                        var url0 = "" + artPic[0]
                        var url1 = "" + artPic[1]

                        if (url0.startsWith("//")) {
                            url0 = "http:$url0"
                        }
                        if (url1.startsWith("//")) {
                            url1 = "http:$url1"
                        }

                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(url0)
                                .into(holder.image)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(url1)
                                .into(holder.image1)

                    }
                    3 -> {
                        var url0 = "" + artPic[0]
                        var url1 = "" + artPic[1]
                        var url2 = "" + artPic[2]
                        if (url0.startsWith("//")) {
                            url0 = "http:$url0"
                        }
                        if (url1.startsWith("//")) {
                            url1 = "http:$url1"
                        }
                        if (url2.startsWith("//")) {
                            url2 = "http:$url2"
                        }
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(url0)
                                .into(holder.image)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(url1)
                                .into(holder.image1)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(url2)
                                .into(holder.image2)

                    }
                }
            }


            // The lambda captures the position at bind time and replaces any listener left from
            // the row's previous article; no call is made while no item listener is set.
            holder.layout.setOnClickListener {
                itemClickListener?.onItemClick(it,position)
            }

            //列表超过6项且绑定到最后一项时加载下一页
            if (items.size > 6 && position == items.size - 1) {
                // This fires on every bind of the last row, rebinds after scrolling back included,
                // so the listener must cope with repeated calls before the next page arrives.
                // Lists of six or fewer never page from here.
                loadMoreListener?.onLoadMore()//请求下一页的文章
            }
        }
    }

    /**
     * Fills a small article row with one picture; it uses the same label, title colour and price
     * rules as bindThreeImage, but clicks are taken on rightLayout.
     */
    private fun bindSmallRight(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position] as ArtVideoListResponse.DatasBean
        if (holder is SmallArtViewHolder) {

            val s = "" + bean.art_title

            val readCount = "" + bean.read_cnt
            val typeName = "" + bean.art_typename
            val read_desc = "" + bean.read_desc
            val read_bold = bean.read_bold


            if (bean.art_classify == "2") {
                holder.heightText.visibility = View.VISIBLE
                holder.typeNameText.visibility = View.GONE

                holder.heightText.text = typeName
            } else {
                holder.heightText.visibility = View.GONE
                holder.typeNameText.visibility = View.VISIBLE

                holder.typeNameText.text = typeName

            }
            holder.titleText.text = s
            if (bean.isReadOver) {
                holder.titleText.setTextColor(Color.parseColor("#999999"))
            }else{
                holder.titleText.setTextColor(Color.parseColor("#212121"))
            }

            holder.readCountText.text = "" + readCount + "阅读"

            if (read_desc != "") {

                val spannable_desc = SpannableString(""+read_desc)
                // Same range as the three-picture row: from index 3 to the character before the
                // last; descriptions of four characters or fewer are cleared.
                val endPos = read_desc.length - 1

                if (endPos > 3) {
                    if (read_bold == "1") {
                        //设置字体加粗
                        val bss = StyleSpan(Typeface.BOLD)
                        val fcs = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannable_desc.setSpan(bss, 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable_desc.setSpan(fcs, 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        spannable_desc.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.readPriceText.text = spannable_desc
                } else {
                    holder.readPriceText.text = ""
                }



            } else {
                holder.readPriceText.text = ""
            }


            val artPic = bean.art_pic

            // Only the first picture is used, passed through ClipUtils.ensureHttpPrefix; a null or
            // empty list starts no load.
            if (artPic != null) {
                val size = artPic.size
                if (size > 0) {


                    var url0 = "" + artPic[0]
                    Glide.with(MyApplication.mappContext)
                            .asBitmap()
                            .load(ClipUtils.ensureHttpPrefix(url0))
                            .into(holder.image)


                }
            }
            // Only rightLayout reacts to taps in this row type, reporting the position captured at
            // bind time.
            holder.rightLayout.setOnClickListener {
                itemClickListener?.onItemClick(it,position)
            }
            //列表超过6项且绑定到最后一项时加载下一页
            if (items.size > 6 && position == items.size - 1) {
                loadMoreListener?.onLoadMore()//请求下一页的文章
            }
        }
    }

    /**
     * Fills a video article row: category label, title, read count, price text, the first picture
     * as cover, click handling and the paging check.
     */
    private fun bindVideo(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position] as ArtVideoListResponse.DatasBean
        if (holder is VideoArtViewHolder) {

            val s = "" + bean.art_title

            val readCount = "" + bean.read_cnt
            val typeName = "" + bean.art_typename
            val read_desc = "" + bean.read_desc
            val read_bold = bean.read_bold


            if (bean.art_classify == "2") {
                holder.heightText.visibility = View.VISIBLE
                holder.typeNameText.visibility = View.GONE

                holder.heightText.text = typeName
            } else {
                holder.heightText.visibility = View.GONE
                holder.typeNameText.visibility = View.VISIBLE
                holder.typeNameText.text = typeName

            }
            holder.titleText.text = s

            holder.readCountText.text = "" + readCount + "阅读"

            if (read_desc != "") {

                val spannable_desc = SpannableString(""+read_desc)
                // Range rule as in the other binders: characters from index 3 to the one before
                // the last turn red, and also bold when read_bold is "1".
                val endPos = read_desc.length - 1

                if (endPos > 3) {
                    if (read_bold == "1") {
                        //设置字体加粗
                        val bss = StyleSpan(Typeface.BOLD)
                        val fcs = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannable_desc.setSpan(bss, 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable_desc.setSpan(fcs, 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        spannable_desc.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), 3, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.readPriceText.text = spannable_desc
                } else {
                    holder.readPriceText.text = ""
                }

            } else {
                holder.readPriceText.text = ""
            }


            val artPic = bean.art_pic

            // A null or empty picture list starts no load; otherwise the first entry becomes the
            // cover image.
            if (artPic != null) {
                val size = artPic.size
                if (size > 0) {
                    var url0 = "" + artPic[0]

                    Glide.with(MyApplication.mappContext)
                            .asBitmap()
                            .load(ClipUtils.ensureHttpPrefix(url0))
                            .into(holder.image)
                }
            }

            // The whole layout is the click target and reports the position bound here.
            holder.layout.setOnClickListener{
                itemClickListener?.onItemClick(it,position)
            }
            //列表超过6项且绑定到最后一项时加载下一页
            if (items.size > 6 && position == items.size - 1) {
                // Same paging trigger as the other article rows.
                loadMoreListener?.onLoadMore()//请求下一页的文章
            }
        }
    }

    /**
     * Up-look rows bind no data; they only pass taps to the refresh listener with the tapped view
     * and its position.
     */
    private fun bindUpLookPosition(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UpLookViewHolder) {
            holder.layout.setOnClickListener {
                lookRefreshListener?.onLookRefresh(it,position)
            }

        }
    }
}
