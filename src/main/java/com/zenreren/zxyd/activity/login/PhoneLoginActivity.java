/*
 * Phone-number login screen. The button handler checks the two inputs, then loginByMobile encodes
 * the password, sends a JSON request through ApiHttpClient and handles the LoginMBResponse. On
 * success the user's ids are saved to SharedPrefs and a MarkerEntity is posted on the default
 * EventBus, which makes LoginActivity close itself. The main page then opens. finish hides the
 * keyboard before closing, and swipe-back is enabled for this screen.
 */
package com.zenreren.zxyd.activity.login;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenreren.zxyd.R;
import com.zenreren.zxyd.base.BaseActivity;
import com.zenreren.zxyd.base.BaseRequest;
import com.zenreren.zxyd.base.MyApplication;
import com.zenreren.zxyd.entity.MarkerEntity;
import com.zenreren.zxyd.net.client.ApiHttpClient;
import com.zenreren.zxyd.net.client.ApiResponse;
import com.zenreren.zxyd.net.client.NetworkScheduler;
import com.zenreren.zxyd.net.request.LoginMBRequest;
import com.zenreren.zxyd.net.response.LoginMBResponse;
import com.zenreren.zxyd.utils.AppConfig;
import com.zenreren.zxyd.utils.CryptoHelper;
import com.zenreren.zxyd.utils.KeyboardUtils;
import com.zenreren.zxyd.utils.PageNavigator;
import com.zenreren.zxyd.utils.SharedPrefs;
import com.zenreren.zxyd.utils.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneLoginActivity extends BaseActivity {
    /**
     * Static bridge that lets the anonymous click listener call the private loginByMobile.
     */
    public static final void startPhoneLogin(PhoneLoginActivity phoneLoginActivity, String phoneNum, String pwd) {
        phoneLoginActivity.loginByMobile(phoneNum, pwd);
    }

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void onInitView() {
        initStatsBar(android.R.color.transparent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_layout);
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        // The toolbar back arrow is made visible and closes the screen through finish, so the
        // keyboard is hidden on that exit too.
        ImageView imageView = (ImageView) findViewById(R.id.tool_bar_normal_back);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        imageView = (ImageView) findViewById(R.id.tool_bar_normal_back);
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PhoneLoginActivity.this.finish();
                }
            });
        }
        TextView textView = (TextView) findViewById(R.id.tool_bar_normal_text);
        // The Kotlin check throws IllegalStateException right away if the title view is missing,
        // rather than failing on a null reference later.
        Intrinsics.checkExpressionValueIsNotNull(textView, "tool_bar_normal_text");
        textView.setText("手机号登录");
        ((Button) findViewById(R.id.mb_login_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextInputEditText unameInput = (TextInputEditText) PhoneLoginActivity.this.findViewById(R.id.mb_login_input_uname);
                Intrinsics.checkExpressionValueIsNotNull(unameInput, "mb_login_input_uname");
                String phoneNum = unameInput.getText().toString();
                TextInputEditText pwdInput = (TextInputEditText) PhoneLoginActivity.this.findViewById(R.id.mb_login_input_pwd);
                Intrinsics.checkExpressionValueIsNotNull(pwdInput, "mb_login_input_pwd");
                String pwd = pwdInput.getText().toString();
                // Phone numbers have 11 digits; the password must not be empty
                if (phoneNum.length() == 11 && !Intrinsics.areEqual(pwd, "")) {
                    PhoneLoginActivity.startPhoneLogin(PhoneLoginActivity.this, phoneNum, pwd);
                } else {
                    ToastUtils.show("用户名密码输入不正确");
                }
            }
        });
    }

    private final void loginByMobile(String phoneNum, String pwd) {
        // The password is encoded with CryptoHelper using keySource, and only the encoded form
        // goes into the request.
        String pwdEncode = CryptoHelper.create(CryptoHelper.keySource).encode(pwd);
        Intrinsics.checkExpressionValueIsNotNull(pwdEncode, "pwdEncode");
        LoginMBRequest loginMBRequest = new LoginMBRequest(phoneNum, pwdEncode, null, 4, null);
        // The request is wrapped in BaseRequest and turned into JSON with Gson; loginByMB sends
        // that string to the configured login path.
        BaseRequest baseRequest = new BaseRequest(loginMBRequest);
        String json = new Gson().toJson(baseRequest);
        String apiPath = AppConfig.instance.getLoginApiPath();
        ApiHttpClient instance = ApiHttpClient.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "ApiHttpClient.getInstance()");
        // NetworkScheduler.compose is applied before subscribing, and results come back through
        // the ApiResponse callbacks below.
        instance.getApiService().loginByMB(apiPath, json).compose(NetworkScheduler.compose()).subscribe(new ApiResponse() {
            @Override
            public void onReqSuccess(Object o) {
                // The success payload is cast to LoginMBResponse before its fields are checked.
                onLoginResult((LoginMBResponse) o);
            }

            public void onLoginResult(LoginMBResponse result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // Success needs ret equal to "ok" and a non-null datas. An "ok" with no datas
                // toasts the server message, and any other ret toasts a login failure.
                if (Intrinsics.areEqual(result.getRet(), "ok")) {
                    if (result.getDatas() != null) {
                        String openId = "" + result.getDatas().getOpenid();
                        String userCode = "" + result.getDatas().getUsercode();
                        String umengShareId = "" + result.getDatas().getUmengShareId();
                        SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.instance.getOpenIdKey(), openId);
                        SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.instance.getUserCodeKey(), userCode);
                        SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.instance.getUmengShareIdKey(), umengShareId);
                        // The bind flag is stored as 0 here, whereas the WeChat path in
                        // LoginActivity stores the server's value.
                        SharedPrefs.putInt(MyApplication.Companion.getMappContext(), AppConfig.instance.getGotoBindMobileKey(), 0);
                        // Posted before navigating, so LoginActivity's onLoginClose finishes that
                        // screen while this one moves on to the main page.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MarkerEntity());
                        PageNavigator.instance.openMainAndFinish(PhoneLoginActivity.this);
                    } else {
                        ToastUtils.show("获取用户数据异常..msg:" + result.getReturn_msg());
                    }
                } else {
                    ToastUtils.show("登陆失败msg:" + result.getReturn_msg());
                }
            }

            @Override
            public void onReqFailed(String msg) {
                // A failed request only shows a toast with its message and leaves the user on this
                // screen to retry; onReqComplete does nothing.
                ToastUtils.show("手机号登陆失败:msg:" + msg);
            }

            @Override
            public void onReqComplete() {
            }
        });
    }

    @Override
    protected void onInitData() {
    }

    @Override
    public void finish() {
        // Hiding the keyboard before super.finish covers every exit that goes through finish,
        // including the back arrow.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }
}
