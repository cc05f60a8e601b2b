/*
 * Hosts four bottom tabs, each tab id paired by index with a page view in pageIds. selectTab shows
 * one page, hides the others and creates the quest and mine fragments the first time they are
 * shown. Tapping the active tab posts a RefreshEvent instead. On start the activity loads the
 * user's settings, loads article and video channels in sequence to build both ViewPagers, and
 * opens an article pushed before login. It stays registered on EventBus for its whole life to
 * relay page refreshes and show reward messages.
 */
package com.zenreren.zxyd.activity.main

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.google.gson.Gson
import com.zenreren.zxyd.R
import com.zenreren.zxyd.activity.fragment.MineFragment
import com.zenreren.zxyd.activity.fragment.QuestFragment
import com.zenreren.zxyd.adapter.ArticleTypePagerAdapter
import com.zenreren.zxyd.base.BaseActivity
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.entity.PageRefreshEvent
import com.zenreren.zxyd.entity.RefreshEvent
import com.zenreren.zxyd.entity.RewardEvent
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.ArtTypeRequest
import com.zenreren.zxyd.net.request.MineInfoRequest
import com.zenreren.zxyd.net.response.ArticleVideoTypeResponse
import com.zenreren.zxyd.net.response.BottomMenuDataResponse
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.PageNavigator
import com.zenreren.zxyd.utils.SharedPrefs
import com.zenreren.zxyd.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页: 文章、视频、活动会场、我的 四个底部标签
 */
class MainActivity : BaseActivity(), View.OnClickListener {
    private val TAG = "MainActivity"
    private val openId by lazy { ApkCommentReader.instance.getSavedUserName() }
    /**
     * tabIds and pageIds are matched by index: 0 article, 1 video, 2 quest, 3 mine.
     */
    private val tabIds = intArrayOf(R.id.main_tab_article, R.id.main_tab_video, R.id.main_tab_quest, R.id.main_tab_mine)
    private val pageIds = intArrayOf(R.id.main_article_pager, R.id.main_video_pager, R.id.main_quest_container, R.id.main_mine_container)
    /**
     * Only the first three tabs have a refresh tag, so a repeated tap on the mine tab posts
     * nothing.
     */
    private val refreshTags = arrayOf("article", "video", "quest")
    /**
     * Stays -1 until the first selectTab, so no tap can match it before then.
     */
    private var currentTab = -1

    override fun onInflaterLayout(): Int = R.layout.activity_main

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check stops a second onInitView from registering again, which
            // EventBus would reject with an exception.
            EventBus.getDefault().register(this)
        }
        for (id in tabIds) {
            findViewById<View>(id)?.setOnClickListener(this)
        }
        // Tab 0 is selected first, and the intent may then switch to another tab.
        selectTab(0)
        selectTabFromIntent(intent)
    }

    override fun onInitData() {
        loadSettings()
        loadArtTypes()
        openPushedArticle()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new intent.
        setIntent(intent)
        selectTabFromIntent(intent)
    }

    private fun selectTabFromIntent(intent: Intent?) {
        // The tab arrives as a string extra. For example, "3" selects the mine tab, while "7" or
        // "abc" leaves the current tab as it is.
        val btnId = intent?.getStringExtra("btnId")?.toIntOrNull()
        if (btnId != null && btnId in tabIds.indices) {
            selectTab(btnId)
        }
    }

    override fun onClick(view: View?) {
        // Listeners are set only on tab views, so the index is 0 to 3. A null view returns early.
        val index = tabIds.indexOf(view?.id ?: return)
        if (index == currentTab) {
            if (index < refreshTags.size) {
                EventBus.getDefault().post(RefreshEvent(refreshTags[index]))
            }
        } else {
            selectTab(index)
        }
    }

    private fun selectTab(index: Int) {
        currentTab = index
        for (i in tabIds.indices) {
            findViewById<View>(tabIds[i])?.isSelected = i == index
            findViewById<View>(pageIds[i])?.visibility = if (i == index) View.VISIBLE else View.GONE
        }
        // 活动会场和我的页面在第一次显示时创建
        if (index >= 2 && supportFragmentManager.findFragmentById(pageIds[index]) == null) {
            val fragment: Fragment = if (index == 2) QuestFragment() else MineFragment()
            // The findFragmentById check means each fragment is added only once. Later selections
            // only change visibility.
            supportFragmentManager.beginTransaction().add(pageIds[index], fragment).commitAllowingStateLoss()
        }
    }

    /**
     * 获取当前用户的应用设置并保存
     */
    private fun loadSettings() {
        val json = Gson().toJson(BaseRequest(MineInfoRequest(openId, "android")))
        ApiHttpClient.getInstance().apiService.getUserSettingData(AppConfig.instance.getUserSettingUrl(), json)
            .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<BottomMenuDataResponse>() {
                override fun onReqSuccess(result: BottomMenuDataResponse) {
                    val datas = result.datas
                    if (result.ret == "ok" && datas != null) {
                        val context = MyApplication.mappContext
                        // The settings are stored under AppConfig keys. user_guide goes under the
                        // same key that NewUserRewardDialog sets to 1.
                        SharedPrefs.putString(context, AppConfig.instance.getQuestUrlKey(), "" + datas.quest_url)
                        SharedPrefs.putString(context, AppConfig.instance.getSpSettingOneKey(), "" + datas.share_pkg)
                        SharedPrefs.putString(context, AppConfig.instance.getSpSettingTwoKey(), "" + datas.share_appid)
                        SharedPrefs.putInt(context, AppConfig.instance.getUserGuideKey(), datas.user_guide)
                        // 活动页已先于设置创建时, 用刚保存的地址重建
                        if (supportFragmentManager.findFragmentById(R.id.main_quest_container) != null) {
                            supportFragmentManager.beginTransaction().replace(R.id.main_quest_container, QuestFragment()).commitAllowingStateLoss()
                        }
                    } else {
                        mPrint(this@MainActivity, TAG, "loadSettings::msg = ${result.return_msg}")
                    }
                }

                override fun onReqFailed(errMsg: String?) {
                    mPrint(this@MainActivity, TAG, "loadSettings::onReqFailed::errMsg = [$errMsg]")
                }

                override fun onReqComplete() {
                }
            })
    }

    /**
     * 先取文章频道再取视频频道, 两者都到后登记缓存并创建频道页
     */
    private fun loadArtTypes() {
        // The video request starts only after the article request succeeds. If either fails, a
        // toast is shown, both pagers get no adapter and the channel cache stays unchanged. The
        // cache receives every channel id as a string, articles first: for example, article ids 1
        // and 2 and video id 5 give "1", "2", "5".
        loadArtType("0") { artTypes ->
            loadArtType("1") { videoTypes ->
                (MyApplication.Companion).setCacheArtType((artTypes + videoTypes).map { "" + it.art_typeid })
                // The last argument is the same 0 or 1 that was sent as the channel type.
                findViewById<ViewPager>(R.id.main_article_pager)?.adapter =
                    ArticleTypePagerAdapter(supportFragmentManager, artTypes, 0)
                findViewById<ViewPager>(R.id.main_video_pager)?.adapter =
                    ArticleTypePagerAdapter(supportFragmentManager, videoTypes, 1)
            }
        }
    }

    private fun loadArtType(type: String, next: (List<ArticleVideoTypeResponse.DatasBean>) -> Unit) {
        val json = Gson().toJson(BaseRequest(ArtTypeRequest(openId, type)))
        ApiHttpClient.getInstance().apiService.getArtTypeData(AppConfig.instance.getArtTypeUrl(), json)
            .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<ArticleVideoTypeResponse>() {
                override fun onReqSuccess(result: ArticleVideoTypeResponse) {
                    // Only an ok reply with a non-null list reaches next.
                    if (result.ret == "ok" && result.datas != null) {
                        next(result.datas)
                    } else {
                        ToastUtils.show("获取频道失败:msg:" + result.return_msg)
                    }
                }

                override fun onReqFailed(errMsg: String?) {
                    ToastUtils.show("获取频道失败:msg:$errMsg")
                }

                override fun onReqComplete() {
                }
            })
    }

    /**
     * 登录前收到的推送文章, 登录后在这里打开 (与 MJpushBroadcastReceiver 相同的路线)
     */
    private fun openPushedArticle() {
        val app = MyApplication.Companion
        // Acts only when the flag is 1. The flag is reset to 0 before navigating, so the article
        // opens only once.
        if (app.isNeedEnterPushWeb() != 1) return
        app.setNeedEnterPushWeb(0)
        if (app.getJgPushType() == "other") {
            // For the "other" type, the pushed URL is opened as it is, with push flag 1.
            PageNavigator.instance.openWebViewPush(this, "" + app.getJgPushUrl(), 1)
            return
        }
        // Other types get the platform and version code appended. For example, a?id=9 becomes
        // a?id=9&os=android&vc=12 when the version code is 12.
        val pushUrl = app.getJgPushUrl() + "&os=android&vc=" + ToastUtils.getVersionCode()
        // Source "bd" goes to the other web detail page with the pushed source id and clazz.
        // Otherwise, allowcomment=0 in the URL picks the plain web view, and any other value picks
        // the web detail page.
        if (app.getJgPushSource() == "bd") {
            PageNavigator.instance.openOtherWebDetailPush(this, pushUrl, "" + app.getJgPushSourceId(), "" + app.getJgPushClazz())
        } else if (Uri.parse(pushUrl).getQueryParameter("allowcomment") == "0") {
            PageNavigator.instance.openWebViewPush(this, pushUrl, 1)
        } else {
            PageNavigator.instance.openWebDetailPush(this, pushUrl)
        }
    }

    // 网页桥在它自己的线程上发来刷新, 列表和网页要在主线程上刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageRefresh(event: PageRefreshEvent) {
        // Posts a RefreshEvent with the same page name, now on the main thread.
        EventBus.getDefault().post(RefreshEvent(event.pageName))
    }

    @Subscribe
    fun onShowRewardDialog(rewardEvent: RewardEvent) {
        // Events of any type other than "MainActivity" are ignored here.
        if (rewardEvent.type == "MainActivity") {
            addJifeiView(rewardEvent.showMsg.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregisters to match the registration in onInitView.
            EventBus.getDefault().unregister(this)
        }
    }
}
