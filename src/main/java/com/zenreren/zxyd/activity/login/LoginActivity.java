/*
 * Login screen that offers WeChat authorization and a way into phone login, with both gated on the
 * user-agreement checkbox. onInitView uses a persisted first-install flag to decide whether the
 * phone entries show, registers with the default EventBus and wires the buttons. onInitData wires
 * the agreement link, and its result sets the checkbox. The WeChat result arrives as a
 * LoginMBDataHolder event, is saved to SharedPrefs and leads to phone binding or the main page. A
 * MarkerEntity event, which PhoneLoginActivity posts after a phone login, closes this screen, and
 * onDestroy unregisters from the bus.
 */
package com.zenreren.zxyd.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.zenreren.zxyd.R;
import com.zenreren.zxyd.base.BaseActivity;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.entity.LoginMBDataHolder;
import com.zenreren.zxyd.entity.MarkerEntity;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.PageNavigator;
import com.zenreren.zxyd.utils.SharedPrefs;
import com.zenreren.zxyd.utils.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LoginActivity extends BaseActivity {
    private final String TAG = "LoginActivity";

    /**
     * Static bridge that lets the anonymous click listeners reach the private toast method.
     */
    public static final void showAgreementHint(LoginActivity activity) {
        activity.showAgreementToast();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitView() {
        TextView textView;
        initStatsBar(android.R.color.transparent);
        // The flag is read with a default of 0, so a fresh install with nothing stored counts as
        // the first launch; any other stored value shows the phone entries.
        int firstInstall = SharedPrefs.getInt(MyApplication.Companion.getMappContext(), AppConfig.instance.getFirstInstallKey(), 0);
        mPrint(this, this.TAG, "isFirstInstall = " + firstInstall);
        // Phone login is hidden on the very first launch
        if (firstInstall == 0) {
            // Writing 1 here means the next launch, or any later run of onInitView, takes the else
            // branch and shows the entries.
            SharedPrefs.putInt(MyApplication.Companion.getMappContext(), AppConfig.instance.getFirstInstallKey(), 1);
            // Read back only to log that the write took effect.
            int firstInstallTemp = SharedPrefs.getInt(MyApplication.Companion.getMappContext(), AppConfig.instance.getFirstInstallKey(), 0);
            mPrint(this, this.TAG, "isFirstInstallTemp = " + firstInstallTemp);
            textView = (TextView) findViewById(R.id.login_sj_btn);
            if (textView != null) {
                // INVISIBLE rather than GONE, so the hidden entries keep their layout space.
                textView.setVisibility(View.INVISIBLE);
            }
            textView = (TextView) findViewById(R.id.login_sj_second);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            textView = (TextView) findViewById(R.id.login_sj_btn);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            textView = (TextView) findViewById(R.id.login_sj_second);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        }
        try {
            // The isRegistered check stops a repeated onInitView from registering twice, and any
            // exception from the bus is swallowed so view setup continues.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception unused) {
        }
        ((LinearLayout) findViewById(R.id.login_wx_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) LoginActivity.this.findViewById(R.id.login_check_user_agreement);
                // Nothing is sent unless the agreement box is ticked; otherwise only the agreement
                // toast appears.
                if (checkBox.isChecked()) {
                    // The app id and package keys are written to WechatSp before the auth request
                    // is built and sent.
                    WechatSp.with(LoginActivity.this).putString("fz_wechat_share_appid_key", "YOUR_WECHAT_APP_ID");
                    WechatSp.with(LoginActivity.this).putString("fz_wechat_share_pkg_key", "com.zenreren.zxyd");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "carjob_wx_login";
                    // The request goes out only when the WeChat package is installed; otherwise a
                    // toast reports it missing and nothing else happens.
                    if (ToastUtils.isAppInstalled(AppConfig.instance.getWechatPackageName())) {
                        ToastUtils.show("正在启动微信");
                        MyApplication.Companion.getMWXApi().sendReq(req);
                    } else {
                        ToastUtils.show("没有找到微信");
                    }
                } else {
                    LoginActivity.showAgreementHint(LoginActivity.this);
                }
            }
        });
        ((TextView) findViewById(R.id.login_sj_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) LoginActivity.this.findViewById(R.id.login_check_user_agreement);
                // Same agreement gate as the WeChat button: the phone login page opens only while
                // the box is ticked.
                if (checkBox.isChecked()) {
                    PageNavigator.instance.openPhoneLogin(LoginActivity.this);
                } else {
                    LoginActivity.showAgreementHint(LoginActivity.this);
                }
            }
        });
    }

    private final void showAgreementToast() {
        Toast.makeText(this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onInitData() {
        ((TextView) findViewById(R.id.login_user_agreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Request code 1024 must match the check in onActivityResult, or the returned
                // choice is ignored.
                PageNavigator.instance.openUserAgreementForResult(LoginActivity.this, 1024);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled result or missing intent leaves the checkbox as it was.
        if (requestCode == 1024 && resultCode == RESULT_OK && intent != null) {
            // The default is -1 when the extra is absent, and only 1 ticks the box. So a returned
            // 0, or a missing extra read as -1, both leave it unticked.
            int check = intent.getIntExtra("check", -1);
            CheckBox checkBox = (CheckBox) findViewById(R.id.login_check_user_agreement);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "login_check_user_agreement");
            checkBox.setChecked(check == 1);
            mPrint(this, this.TAG, "同意了吗？: " + (check == 1) + " , check = " + check);
        }
    }

    @Subscribe
    public final void onLoginWXReturn(LoginMBDataHolder loginMBDataHolder) {
        mPrint(this, this.TAG, "微信授权成功 回调::收到了消息");
        if (loginMBDataHolder != null) {
            // The empty-string prefix stores a null field as the text "null". For example, a
            // missing openid is saved as "null" rather than leaving the old value.
            String openId = "" + loginMBDataHolder.getmDatas().getOpenid();
            String userCode = "" + loginMBDataHolder.getmDatas().getUsercode();
            String umengShareId = "" + loginMBDataHolder.getmDatas().getUmengShareId();
            int gotoBindMobile = loginMBDataHolder.getmDatas().getGotoBindMobile();
            SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.instance.getOpenIdKey(), openId);
            SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.instance.getUserCodeKey(), userCode);
            SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.instance.getUmengShareIdKey(), umengShareId);
            SharedPrefs.putInt(MyApplication.Companion.getMappContext(), AppConfig.instance.getGotoBindMobileKey(), gotoBindMobile);
            Log.i(this.TAG, "gotoBindPhone = " + gotoBindMobile);
            // A value of 1 routes to phone binding. Any other value, 0 included, opens the main
            // page and finishes this activity. All four values are saved first, whichever branch
            // follows.
            if (gotoBindMobile == 1) {
                mPrint(this, this.TAG, "微信授权成功 绑定手机啊");
                // Both navigations are delayed 100 ms through a Handler bound to the Looper of the
                // thread delivering the event, not run inside the callback itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        PageNavigator.instance.openBindPhone(LoginActivity.this);
                    }
                }, 100L);
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PageNavigator.instance.openMainAndFinish(LoginActivity.this);
                }
            }, 100L);
        }
    }

    @Subscribe
    public final void onLoginClose(MarkerEntity markerEntity) {
        // Any MarkerEntity closes this screen; PhoneLoginActivity posts one after a successful
        // phone login.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(this.TAG, "onDestroy");
        try {
            // Guarded like registration, so destroying an activity that never registered does not
            // call unregister.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception unused) {
        }
    }
}
