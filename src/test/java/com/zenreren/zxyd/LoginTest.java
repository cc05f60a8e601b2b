/*
 * Exercises the login screen end to end through Robolectric. It covers the agreement checkbox
 * gating both login buttons, the WeChat authorization round trip, phone login, and binding a phone
 * after a WeChat login. Each test starts from login(ticked), which launches LoginActivity with the
 * agreement box set, then drives clicks and reads the next started intent from the shadow
 * application. WeChat's reply is delivered by launching WXEntryActivity with the extras WeChat
 * sends, so a test reaches the app by the same route a real reply takes. Saved user name and flag
 * are read back through ApkCommentReader.instance after each step, and isFinishing() on the login
 * screen shows it closed once the user got through.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenreren.zxyd.activity.bind.BindPhoneActivity;
import com.zenreren.zxyd.activity.dialog.UserAgreementDialog;
import com.zenreren.zxyd.activity.login.LoginActivity;
import com.zenreren.zxyd.activity.login.PhoneLoginActivity;
import com.zenreren.zxyd.activity.main.MainActivity;
import com.zenreren.zxyd.utils.ApkCommentReader;
import com.zenreren.zxyd.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /**
     * Toast text that LoginActivity shows when a login button is pressed while the agreement box
     * is unticked; it is compared verbatim, so it must match the app's string exactly.
     */
    private static final String HINT = "请先阅读并同意用户协议";

    /**
     * Launches a fresh LoginActivity and sets its agreement checkbox before any click, so each
     * test chooses whether the gate starts open.
     */
    private static LoginActivity login(boolean ticked) {
        LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.login_check_user_agreement)).setChecked(ticked);
        return login;
    }

    /**
     * Consumes the next started intent and returns its target class name, so two calls in a row
     * inspect two different starts.
     */
    private static String started() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void agreementGatesBothWaysIn() throws Exception {
        // With the box unticked the phone button starts invisible; performClick still fires on it,
        // which lets the loop below check that it is gated like the WeChat button.
        LoginActivity login = login(false);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_sj_btn).getVisibility());
        for (int id : new int[] {R.id.login_wx_btn, R.id.login_sj_btn}) {
            // Reset for each button, so the hint read below comes from this click and not from the
            // previous one.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            assertEquals(HINT, ShadowToast.getTextOfLatestToast());
            // Nothing was started: the gate stops the click before any activity launch.
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        // Opening the agreement text must start UserAgreementDialog; ticking its own box and
        // pressing back hands the consent back as an activity result.
        login.findViewById(R.id.login_user_agreement).performClick();
        Intent asked = nextStarted();
        assertEquals(UserAgreementDialog.class.getName(), asked.getComponent().getClassName());
        Activity agreement = open(asked);
        ((CheckBox) agreement.findViewById(R.id.dialog_check_user_agreement)).setChecked(true);
        agreement.findViewById(R.id.tool_bar_normal_back).performClick();
        assertTrue(agreement.isFinishing());
        // Robolectric does not pass results between activities by itself, so the dialog's result
        // code and intent are fed to the login screen by hand.
        shadowOf(login).receiveResult(asked, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
        // The result alone ticks the login box; the test never sets it directly here.
        assertTrue(((CheckBox) login.findViewById(R.id.login_check_user_agreement)).isChecked());
        login.findViewById(R.id.login_sj_btn).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), started());

        // A newly launched login screen with the box unticked now shows the phone button, so its
        // visibility depends on state kept after consent was given, not on the checkbox alone.
        assertEquals(View.VISIBLE, login(false).findViewById(R.id.login_sj_btn).getVisibility());
    }

    /** WeChat's answer to the auth request, as WeChat sends it to the app's WXEntryActivity. */
    private static void weChatAnswers(String code) {
        // errCode 0 marks a successful reply, and state must equal the state the login screen sent
        // in its request. The code decides which backend user the login resolves to: one code used
        // here ends as a bound user, the other as an unbound one.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.state = "carjob_wx_login";
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras; the keys added after it form the
        // message envelope that accompanies a reply sent by WeChat.
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", 0x28000000);
        extras.putString("_mmessage_appPackage", wechat);
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, wechat));
        // Launching the entry activity directly delivers the reply the same way WeChat's callback
        // reaches the app.
        launch(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class).putExtras(extras));
    }

    /**
     * Fills the two text fields of a form and presses its submit button; the ids differ between
     * the phone login and bind phone screens, so they are passed in.
     */
    private static void enter(Activity screen, int phone, int pwd, String phoneText, String pwdText, int button) {
        ((TextView) screen.findViewById(phone)).setText(phoneText);
        ((TextView) screen.findViewById(pwd)).setText(pwdText);
        screen.findViewById(button).performClick();
    }

    /**
     * Network replies come back asynchronously, so the test polls until the latest toast has this
     * exact text instead of asserting right after the click.
     */
    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatLoginOfBoundUserOpensMain() {
        // The WeChat button needs WeChat to look installed, so a package with that name and
        // signature is registered with the shadow package manager before the click.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature(WECHAT_SIGNATURE)};
        shadowOf(app().getPackageManager()).installPackage(wechat);
        LoginActivity login = login(true);
        login.findViewById(R.id.login_wx_btn).performClick();
        // The auth request goes out as an intent to the WeChat package, with command type 1 and
        // the state string that the reply must echo back.
        Intent req = nextStarted();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals(1, req.getIntExtra("_wxapi_command_type", 0));
        assertEquals("carjob_wx_login", req.getStringExtra("_wxapi_sendauth_req_state"));
        weChatAnswers("wxcode_alice");
        // A user whose WeChat account is already bound goes straight to MainActivity after the
        // LOGIN_MB backend call, and the resolved id is saved as the user name.
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(backend.calls().contains("LOGIN_MB"));
        assertEquals("oid_1001", ApkCommentReader.instance.getSavedUserName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLogin() throws Exception {
        LoginActivity login = login(true);
        login.findViewById(R.id.login_sj_btn).performClick();
        Activity phone = open(nextStarted());
        // "1380000" has only seven digits, so it is rejected before any wait is needed: the toast
        // is checked right after the click, while the next two attempts have to wait for the
        // backend.
        enter(phone, R.id.mb_login_input_uname, R.id.mb_login_input_pwd, "1380000", "abc123", R.id.mb_login_btn);
        assertEquals("用户名密码输入不正确", ShadowToast.getTextOfLatestToast());
        enter(phone, R.id.mb_login_input_uname, R.id.mb_login_input_pwd, "13800000001", "wrong", R.id.mb_login_btn);
        // A wrong password shows the server's message in the toast and leaves no saved user name.
        waitForToast("登陆失败msg:密码错误");
        assertEquals("", ApkCommentReader.instance.getSavedUserName());
        enter(phone, R.id.mb_login_input_uname, R.id.mb_login_input_pwd, "13800000001", "abc123", R.id.mb_login_btn);
        assertEquals(MainActivity.class.getName(), started());
        assertEquals("oid_1001", ApkCommentReader.instance.getSavedUserName());
        // Phone login saves flag 0; an unbound WeChat user is saved with flag 1 instead (see
        // bindPhoneAfterWeChatLogin).
        assertEquals(0, ApkCommentReader.instance.getSavedFlag());
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindPhoneAfterWeChatLogin() throws Exception {
        // The WeChat button is never clicked in this test; the reply alone is enough for the entry
        // activity to log the user in.
        LoginActivity login = login(true);
        weChatAnswers("wxcode_carol");
        // An unbound WeChat user is saved with flag 1 and sent to BindPhoneActivity instead of the
        // main screen.
        Intent bind = nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("oid_1003", ApkCommentReader.instance.getSavedUserName());
        assertEquals(1, ApkCommentReader.instance.getSavedFlag());
        Activity screen = open(bind);
        enter(screen, R.id.bind_phone_input_phone, R.id.bind_phone_input_pwd, "13800000001", "pw", R.id.bind_phone_btn);
        // A number that already belongs to another account fails with the server's message, and
        // the screen stays open for another try.
        waitForToast("绑定失败msg:该手机号已绑定其他账号");
        enter(screen, R.id.bind_phone_input_phone, R.id.bind_phone_input_pwd, "13800000009", "pw789", R.id.bind_phone_btn);
        assertEquals(MainActivity.class.getName(), started());
        // The third user in the backend's users array (index 2) now carries the bound phone, and
        // the saved flag drops to 0.
        assertEquals("13800000009", backend.state().getAsJsonArray("users").get(2).getAsJsonObject().get("phone").getAsString());
        assertEquals(0, ApkCommentReader.instance.getSavedFlag());
        // The login screen, still open beneath the bind flow, finishes once the user reaches main.
        assertTrue(login.isFinishing());
    }

    /**
     * Signature, as hex, given to the registered WeChat package; only
     * weChatLoginOfBoundUserOpensMain uses it.
     */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
