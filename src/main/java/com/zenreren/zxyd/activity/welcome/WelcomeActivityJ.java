/*
 * Launch screen that decides whether to show a splash ad and then sends the user to the login or
 * main screen. onInitView reads the saved user name and bind flag and starts a device-ID query.
 * After 500 ms it asks for any missing runtime permissions, and once those are settled
 * loadSplashAdData posts the user id to the configured splash-ad URL. A reply in the splash group
 * with SDK type "1" shows a SplashAD in adContainer. Every other reply, a failed request or the
 * end of the ad calls goToMain. The resumed flag is shared by onResume, onPause and goToMain and
 * holds navigation back while the screen is paused.
 */
package com.zenreren.zxyd.activity.welcome;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zenreren.zxyd.R;
import com.zenreren.zxyd.base.BaseActivity;
import com.zenreren.zxyd.base.BaseRequest;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.net.client.ApiHttpClient;
import com.zenreren.zxyd.net.client.ApiResponse;
import com.zenreren.zxyd.net.client.NetworkScheduler;
import com.zenreren.zxyd.net.request.MineInfoRequest;
import com.zenreren.zxyd.net.response.ScreenAdResponse;
import com.zenreren.zxyd.utils.AdClickReporter;
import com.zenreren.zxyd.utils.ApkCommentReader;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.PageNavigator;
import com.zenreren.zxyd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivityJ extends BaseActivity {

    private View statusBarView;

    private FrameLayout adContainer;
    private TextView skipView;

    // SplashAD广告
    private long splashDelay = 700L;

    private final String TAG = "WelcomeActivityJ";
    /**
     * These values are compared as strings against the ad's sdk_type in dispatchSplashAd. Because
     * they are final with literal values, they can serve as switch case labels.
     */
    private final String sdkTypeGdt = "1"; // 广点通
    private final String sdkTypeBaidu = "2"; // 百度
    private final String sdkTypeToutiao = "3"; // 头条
    private final String sdkTypeSogou = "6"; // 搜狗

    /**
     * Saved user name. An empty string sends goToMain to the login screen.
     */
    private String userId = "";

    /**
     * Only 0 leads to the main screen. Any other value, including the default 1, leads to login.
     */
    private int userBindFlag = 1; // 用户信息绑定码 0:已绑定，1:未绑定

    /**
     * requestPermission fills this with each permission that is still denied, and the list is
     * requested as one batch.
     */
    private List<String> permissionsToRequest = new ArrayList<>();

    /**
     * True while the activity is in the foreground, with one exception: if goToMain is called
     * while paused it sets this flag, so the next onResume repeats the navigation.
     */
    private boolean resumed = false;

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_welcome;
    }


    @Override
    protected void onInitView() {

        try {
            // When this activity is not the task root and was started by the launcher's MAIN
            // intent, it finishes at once so this extra launch screen is dropped. A null action
            // makes equals throw, and the catch logs it before setup continues.
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        statusBarView = findViewById(R.id.welcome_fill_statue_bar_view);
        setStatusBar(statusBarView);

        initStatsBar(android.R.color.white);

        // Both values come from ApkCommentReader's saved state and are read only here. goToMain
        // uses them later to choose the next screen.
        this.userId = ApkCommentReader.instance.getSavedUserName();
        this.userBindFlag = ApkCommentReader.instance.getSavedFlag();

        adContainer = (FrameLayout) findViewById(R.id.posIdContainer);
        skipView = (TextView) findViewById(R.id.welcome_gdt_skip_view);


        try {
            // The device-ID query result is only logged. Any exception from either call is caught
            // so it cannot stop the splash flow.
            Main.init(MyApplication.mappContext, "YOUR_SHUZILM_API_KEY");
            Main.getQueryID(MyApplication.mappContext, ToastUtils.getChannel(MyApplication.mappContext), ApkCommentReader.instance.getSavedUserName(), 1, new Listener() {
                @Override
                public void handler(String s) {
                    Log.i(TAG, "获取数盟ID: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加载Splash广告数据
        try {
            // The posted run fires 500 ms later on this thread's looper. The isFinishing check
            // skips the permission step if the screen is already closing by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!WelcomeActivityJ.this.isFinishing()) {
                        requestPermission();
                    }

                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("页面不存在");
        }
    }

    @Override
    protected void onInitData() {

    }

    private void requestPermission() {
        try {
            // Below API 23 permissions are granted at install time, so the ad load starts
            // immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //表示6.0及以上
                //判断是否已经赋予权限
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                    permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
                }

                if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
                    permissionsToRequest.add(Manifest.permission.ACCESS_WIFI_STATE);
                }

                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                // With nothing missing, no dialog is shown and onRequestPermissionsResult never
                // fires, so the ad load has to start here.
                if (permissionsToRequest.size() > 0) {
                    requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1024);
                } else {
                    loadSplashAdData();
                }
            } else {//表示6.0以下，不需要授予权限
                loadSplashAdData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "requestPermission: 异常了:" + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches load the ad data, so the splash flow continues whether the user grants or
        // denies the request.
        if (requestCode == 1024 && ToastUtils.isAllGranted(grantResults)) {
            loadSplashAdData();
        } else {
            loadSplashAdData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume only sets the flag. A later true value here means goToMain ran while
        // the screen was paused. For example, the ad dismisses while a clicked ad's page is in
        // front; onPause had cleared the flag, goToMain set it, and on return the navigation is
        // posted now.
        if (resumed) {
            goToMain();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes goToMain defer navigation instead of posting it while the screen
        // is hidden.
        resumed = false;
    }

    /**
     * 加载Splash广告数据
     */
    private void loadSplashAdData() {
        // The request carries the saved user id and the platform string. It is wrapped in
        // BaseRequest and sent as one JSON string.
        MineInfoRequest request = new MineInfoRequest(userId, "android");

        BaseRequest baseRequest = new BaseRequest(request);
        String requestData = new Gson().toJson(baseRequest);

        // NetworkScheduler.compose sets the threading for the call. On success with ret "ok" the
        // reply goes to dispatchSplashAd. A failure, a null reply or any other ret goes to
        // goToMain.
        ApiHttpClient
                .getInstance()
                .getApiService()
                .getSplashADData(AppConfig.instance.getSplashAdUrl(), requestData)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<ScreenAdResponse>() {
            @Override
            public void onReqSuccess(ScreenAdResponse result) {
                handleSplashResponse(result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                goToMain();
            }

            @Override
            public void onReqComplete() {
            }

            /**
             * 处理返回业务数据
             */
            private void handleSplashResponse(ScreenAdResponse response) {
                if (response != null) {
                    if (response.getRet().equals("ok")) {
                        dispatchSplashAd(response.getDatas());
                    } else {
                        goToMain();
                    }
                } else {
                    goToMain();
                }
            }
        });
    }

    private void dispatchSplashAd(ScreenAdResponse.DatasBean bean) {
        if (bean != null) {
            // ad_group and sdk_type are turned into strings with + "" so they can be compared with
            // the configured group and the sdk-type constants. For example, a numeric 1 becomes
            // "1".
            String groupID = bean.getAd_group() + "";
            // Only a reply in the splash group can show an ad. The src group and any unknown group
            // both go straight on to goToMain.
            if (groupID.equals(AppConfig.instance.getSplashAdGroup())) {
                //是开屏广告
                String sdkType = bean.getSdk_type() + "";
                switch (sdkType) {
                    case sdkTypeGdt: //广点通SDK
                        Log.i(TAG, "广点通开屏");
                        showGdtSplash(bean.getAd_appid() + "", bean.getAd_codeid() + "");
                        break;
                    // These three types are recognised but show no ad here; they go straight on.
                    case sdkTypeBaidu: //百度SDK
                    case sdkTypeToutiao: //头条SDK
                    case sdkTypeSogou: //搜狗SDK
                        Log.i(TAG, "百度，头条，搜狗");
                        goToMain();
                        break;
                    default:
                        Log.i(TAG, "没有找到指定的平台");
                        goToMain();
                        break;
                }
            } else if (groupID.equals(AppConfig.instance.getSrcAdGroup())) {
                goToMain();
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
    }


    private void showGdtSplash(String adAppId, String adCodeId) {
        // The ad fills adContainer and uses skipView as its skip control. Dismissal and no-fill
        // both call goToMain. Presentation, ticks, clicks and exposure only update the view or
        // send a report.
        new SplashAD(this, adContainer, skipView, adAppId, adCodeId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i(TAG, "goScreenADByGDT::onADDismissed");
                goToMain();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "goScreenADByGDT::onNoAD::code=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg());
                goToMain();
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "goScreenADByGDT::onADPresent");
                // The skip label is made visible only once the ad is on screen.
                skipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "goScreenADByGDT::onADClicked");

                // Clicks and exposures use the same report call. They differ only in the action
                // value taken from AppConfig.
                AdClickReporter.instance.uploadAdClick(
                        "-1",
                        AppConfig.instance.getSplashAdType(),
                        AppConfig.instance.getClickAction(),
                        AppConfig.instance.getAdSource(),
                        AppConfig.instance.getSplashAdGroup()
                );
            }

            @Override
            public void onADTick(long l) {
                Log.i(TAG, "goScreenADByGDT::onADTick::l=" + l);
                // l is the milliseconds left. For example, 3400 becomes 3.4f, which rounds to 3
                // and shows "点击跳过 3". 2500 also rounds up to 3.
                skipView.setText(String.format("点击跳过 %d", Math.round(l / 1000f)));
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "goScreenADByGDT::onADExposure");

                AdClickReporter.instance.uploadAdClick(
                        "-1",
                        AppConfig.instance.getSplashAdType(),
                        AppConfig.instance.getExposureAction(),
                        AppConfig.instance.getAdSource(),
                        AppConfig.instance.getSplashAdGroup()
                );
            }
        }, 0);
    }


    private void goToMain() {
        // Navigation is posted only while the screen is resumed. Otherwise the flag is set so that
        // the next onResume calls this method again.
        if (resumed) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen is already finishing when the 700 ms delay ends, no page
                        // is opened and a toast is shown instead.
                        if (!WelcomeActivityJ.this.isFinishing()) {
                            // Routing works like this: an empty user id goes to login, a saved id
                            // with flag 0 goes to main, and a saved id with any other flag goes to
                            // login.
                            if (WelcomeActivityJ.this.userId.equals("")) {
                                PageNavigator.instance.openLoginAndFinish(WelcomeActivityJ.this);
                            } else {
                                Log.i(TAG, "mUserBindMBFlag = " + WelcomeActivityJ.this.userBindFlag);
                                if (WelcomeActivityJ.this.userBindFlag == 0) {
                                    PageNavigator.instance.openMainAndFinish(WelcomeActivityJ.this);
                                } else {
                                    PageNavigator.instance.openLoginAndFinish(WelcomeActivityJ.this);
                                }
                            }
                        } else {
                            ToastUtils.show("页面不存在");
                        }
                    }
                }, splashDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            resumed = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the user cannot leave the launch screen before routing.
        // Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
