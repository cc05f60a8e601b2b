/*
 * Sets up the app process at startup and keeps process-wide state in static fields that other code
 * reads and writes through the Companion object. attachBaseContext runs first and tries to halt
 * the finalizer watchdog by reflection. onCreate then stores the instance as the global context
 * and starts networking, xUtils, QQ and WeChat APIs, JPush, swipe-back, Bugly and shuzilm. It then
 * registers a lifecycle monitor that toggles the background flag, while JPush alias and tags are
 * set 200 ms later on a Handler. A list of LastReqBean entries caches a filter id and request time
 * per art type, and it must be seeded with setCacheArtType before the get, add and remove helpers
 * can match anything.
 */
package com.zenreren.zxyd.base;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jpush.android.api.JPushInterface;
import cn.shuzilm.core.Main;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenreren.zxyd.net.client.ApiHttpClient;
import com.zenreren.zxyd.net.response.ArtVideoListResponse.LastReqBean;
import com.zenreren.zxyd.utils.AppLifecycleMonitor;
import com.zenreren.zxyd.utils.ApkCommentReader;
import com.zenreren.zxyd.utils.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MyApplication extends MultiDexApplication {
    public static MyApplication mapplication;
    public static Context mappContext;
    public static IWXAPI mWXApi;
    public static Tencent mTencent;
    /**
     * Written only by the lifecycle listener in onCreate: true after onBecameBackground, false
     * after onBecameForeground, and false before the first event.
     */
    private static boolean isEnterBackground;
    private static int mGuideArtInfo;
    private static String jgPushUrl;
    private static String jgPushType;
    private static String jgPushSource;
    private static String jgPushSourceId;
    private static String jgPushClazz;
    private static int isNeedEnterPushWeb;
    /**
     * Holds one LastReqBean per art type string, where an empty filter id and request time mean
     * nothing is stored for that type; it is a plain ArrayList with no locking.
     */
    private static final List<LastReqBean> cacheArtType = new ArrayList<LastReqBean>();

    /**
     * Single instance fronting the static fields, so callers write MyApplication.Companion.getX();
     * the private constructor keeps it the only one.
     */
    public static final Companion Companion = new Companion();

    public final static class Companion {
        private Companion() {
        }

        public final boolean isEnterBackground() {
            return MyApplication.isEnterBackground;
        }

        public final void setEnterBackground(boolean enterBackground) {
            MyApplication.isEnterBackground = enterBackground;
        }

        public final MyApplication getMapplication() {
            return MyApplication.mapplication;
        }

        public final void setMapplication(MyApplication application) {
            MyApplication.mapplication = application;
        }

        public final Context getMappContext() {
            return MyApplication.mappContext;
        }

        public final void setMappContext(Context context) {
            MyApplication.mappContext = context;
        }

        public final IWXAPI getMWXApi() {
            return MyApplication.mWXApi;
        }

        public final void setMWXApi(IWXAPI wxApi) {
            MyApplication.mWXApi = wxApi;
        }

        public final Tencent getMTencent() {
            return MyApplication.mTencent;
        }

        public final void setMTencent(Tencent tencent) {
            MyApplication.mTencent = tencent;
        }

        public final int getMGuideArtInfo() {
            return MyApplication.mGuideArtInfo;
        }

        public final void setMGuideArtInfo(int guideArtInfo) {
            MyApplication.mGuideArtInfo = guideArtInfo;
        }

        public final String getJgPushUrl() {
            return MyApplication.jgPushUrl;
        }

        public final void setJgPushUrl(String url) {
            MyApplication.jgPushUrl = url;
        }

        public final String getJgPushType() {
            return MyApplication.jgPushType;
        }

        public final void setJgPushType(String type) {
            MyApplication.jgPushType = type;
        }

        public final String getJgPushSource() {
            return MyApplication.jgPushSource;
        }

        public final void setJgPushSource(String source) {
            MyApplication.jgPushSource = source;
        }

        public final String getJgPushSourceId() {
            return MyApplication.jgPushSourceId;
        }

        public final void setJgPushSourceId(String sourceId) {
            MyApplication.jgPushSourceId = sourceId;
        }

        public final String getJgPushClazz() {
            return MyApplication.jgPushClazz;
        }

        public final void setJgPushClazz(String clazz) {
            MyApplication.jgPushClazz = clazz;
        }

        public final int isNeedEnterPushWeb() {
            return MyApplication.isNeedEnterPushWeb;
        }

        public final void setNeedEnterPushWeb(int needEnterPushWeb) {
            MyApplication.isNeedEnterPushWeb = needEnterPushWeb;
        }

        /**
         * Replaces the whole cache by clearing it, then adding one bean per string with empty
         * filter id and request time. Duplicate strings give duplicate beans, and the lookups
         * below then match each of them. A null list throws in the loop, which is caught and
         * printed, leaving the cache empty because clear already ran.
         */
        public final void setCacheArtType(List<String> data) {
            try {
                MyApplication.cacheArtType.clear();
                for (String s : data) {
                    LastReqBean lastReqBean = new LastReqBean();
                    lastReqBean.setArt_type(s);
                    lastReqBean.setFilter_id("");
                    lastReqBean.setReq_time("");
                    MyApplication.cacheArtType.add(lastReqBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("MyApplication", "MyApplication::setCacheArtType::cacheArtType.count = " + MyApplication.cacheArtType.size());
        }

        /**
         * Builds a new list of the cached beans whose art type equals typeId, returning the shared
         * bean objects themselves, so changing a returned bean changes the cache. It returns an
         * empty list when nothing matches or the cache was never seeded; a null typeId throws in
         * equals and is caught, also giving an empty list.
         */
        public final List<LastReqBean> getCacheArtTypeById(String typeId) {
            List<LastReqBean> cacheArtInfoList = new ArrayList<LastReqBean>();
            try {
                if (MyApplication.cacheArtType.size() > 0) {
                    for (LastReqBean lastReqBean : MyApplication.cacheArtType) {
                        if (typeId.equals(lastReqBean.getArt_type())) {
                            cacheArtInfoList.add(lastReqBean);
                            Log.i("MyApplication", "MyApplication::getCacheArtTypeById::找到了当前ID的数据 = " + lastReqBean.getFilter_id());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cacheArtInfoList;
        }

        /**
         * Writes filter id and request time onto every bean with a matching type but never adds a
         * bean, so a type not passed to setCacheArtType is silently ignored. Example: after
         * setCacheArtType(["1","2"]), addCacheArtTypeById("2","f9","100") changes only the second
         * bean, and getCacheArtTypeById("2") then returns it with filter id "f9".
         */
        public final void addCacheArtTypeById(String typeId, String mFilter_id, String mReq_time) {
            try {
                if (MyApplication.cacheArtType.size() > 0) {
                    for (LastReqBean lastReqBean : MyApplication.cacheArtType) {
                        if (typeId.equals(lastReqBean.getArt_type())) {
                            lastReqBean.setFilter_id(mFilter_id);
                            lastReqBean.setReq_time(mReq_time);
                            Log.i("MyApplication", "MyApplication::addCacheArtTypeById::设置当前ID的数据filter_id = " + lastReqBean.getFilter_id());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Blanks the matching beans rather than removing them, so the type stays cached and later
         * add calls still find it.
         */
        public final void removeCacheArtTypeById(String typeId) {
            try {
                if (MyApplication.cacheArtType.size() > 0) {
                    for (LastReqBean lastReqBean : MyApplication.cacheArtType) {
                        if (typeId.equals(lastReqBean.getArt_type())) {
                            lastReqBean.setFilter_id("");
                            lastReqBean.setReq_time("");
                            Log.i("MyApplication", "MyApplication::removeCacheArtTypeById::清空当前filter_id = " + lastReqBean.getFilter_id());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the watchdog is already stopped when the SDKs below start and
        // objects with finalizers begin to pile up.
        stopFinalizerWatchdog();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("MyApplication", "MyApplication  onCreate =>");
        // mapplication and mappContext are set before any SDK init so code reading the Companion
        // during init sees them. All init steps share this try, so one throwing skips the steps
        // after it, while the lifecycle monitor below still registers because it sits outside.
        try {
            mapplication = this;
            mappContext = this;
            ApiHttpClient.getInstance().init();
            org.xutils.x.Ext.init(this);
            org.xutils.x.Ext.setDebug(false);
            registerWX();
            initJPush();
            BGASwipeBackHelper.init(this, null);
            CrashReport.initCrashReport(mappContext, "YOUR_BUGLY_APP_ID", false);
            // Has its own try so a shuzilm failure logs its own message instead of reaching the
            // outer handler.
            try {
                Main.init(this, "YOUR_SHUZILM_API_KEY");
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("MyApplication", "数盟异常:: msg = " + e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MyApplication", "onCreate异常:: msg = " + e.getMessage() + " ");
        }
        // The monitor is both the source of foreground and background callbacks and the
        // ActivityLifecycleCallbacks registered below; registration is what feeds it activity
        // events.
        final AppLifecycleMonitor monitor = AppLifecycleMonitor.getInstance(this);
        monitor.addForegroundListener(new AppLifecycleMonitor.ForegroundListener() {
            @Override
            public void onBecameForeground() {
                Log.i("MyApplication", "onBecameForeground=>进入前台");
                Companion.setEnterBackground(false);
            }

            @Override
            public void onBecameBackground() {
                Log.i("MyApplication", "onBecameBackground=>进入后台");
                Companion.setEnterBackground(true);
            }
        });
        registerActivityLifecycleCallbacks(monitor);
    }

    private void registerWX() {
        Log.i("MyApplication", "注册微信...");
        // Stores the QQ and WeChat API objects in the static fields exposed through the Companion;
        // registerApp uses the same app id passed to createWXAPI.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initJPush() {
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
        // A Handler made without a Looper binds to the calling thread, here the main thread that
        // runs onCreate; the 200 ms delay puts alias and tag setup after JPushInterface.init has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                String mUserCode = ApkCommentReader.instance.getSavedUserCode();
                // An empty saved user code is swapped for "0000" so an empty string is not sent as
                // the alias.
                if ("".equals(mUserCode)) {
                    mUserCode = "0000";
                }
                Log.i("jiguang", "initJPush: [mUserCode = " + mUserCode + "]");
                JPushInterface.setAlias(MyApplication.this, 1, mUserCode);

                String channel = ToastUtils.getChannel(MyApplication.this);
                String deviceTag = ToastUtils.getDeviceTag();
                // Channel and device tag go into one set, so if both strings are equal only one
                // tag is sent; the same sequence number 1 is passed to setAlias, setTags and
                // getAlias.
                Set<String> set = new HashSet<String>();
                set.add(channel);
                set.add(deviceTag);
                JPushInterface.setTags(MyApplication.this, 1, set);
                // The udid and tag string are read only for the log line below, and the getAlias
                // call's return is not used here.
                String jPushUdid = JPushInterface.getUdid(MyApplication.this);
                String jPushTags = JPushInterface.getStringTags(set);
                JPushInterface.getAlias(MyApplication.this, 1);
                Log.i("jiguang", "测试 [jPushUdid = " + jPushUdid + "] , [jPushTags = " + jPushTags + "]");
            }
        }, 200);
    }

    // Stops the FinalizerWatchdogDaemon through reflection.
    public final void stopFinalizerWatchdog() {
        try {
            // Finds the hidden FinalizerWatchdogDaemon class, takes the stop method declared on
            // its superclass and the static INSTANCE field, then calls stop on that instance. Any
            // failure, such as the class being absent or reflection being refused, is caught as
            // Throwable and only printed, so startup continues.
            Class daemons = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Class clazz = daemons.getSuperclass();
            Method method = clazz.getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = daemons.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object obj = field.get(null);
            method.invoke(obj);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
