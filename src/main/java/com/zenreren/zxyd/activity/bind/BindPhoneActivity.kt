/*
 * Binds a phone number and password to the account: the button handler checks the input, bindPhone
 * encodes the password and posts a login request, and an ok reply clears the bind-mobile flag,
 * signals other pages through EventBus and moves to the main page. Every failure path ends in a
 * toast and leaves the user on this screen to try again.
 */
package com.zenreren.zxyd.activity.bind

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.zenreren.zxyd.R
import com.zenreren.zxyd.base.BaseActivity
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.entity.MarkerEntity
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.LoginMBRequest
import com.zenreren.zxyd.net.response.LoginMBResponse
import com.zenreren.zxyd.utils.ApkCommentReader
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.CryptoHelper
import com.zenreren.zxyd.utils.PageNavigator
import com.zenreren.zxyd.utils.SharedPrefs
import com.zenreren.zxyd.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 微信登录后绑定手机号
 */
class BindPhoneActivity : BaseActivity() {

    override fun onInflaterLayout(): Int = R.layout.activity_bind_phone

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        findViewById<View>(R.id.tool_bar_normal_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tool_bar_normal_text)?.text = "绑定手机号"
        findViewById<View>(R.id.bind_phone_btn)?.setOnClickListener {
            // Both inputs are read at click time, so the check below sees what is typed now. The
            // non-null assertions require these ids in activity_bind_phone.
            val phoneNum = findViewById<EditText>(R.id.bind_phone_input_phone)!!.text.toString()
            val pwd = findViewById<EditText>(R.id.bind_phone_input_pwd)!!.text.toString()
            // 手机号11位, 密码不能为空
            if (phoneNum.length == 11 && pwd != "") {
                bindPhone(phoneNum, pwd)
            } else {
                // Only the length and emptiness are checked. For example, a 10-character number or
                // an empty password lands here and no request is sent.
                ToastUtils.show("用户名密码输入不正确")
            }
        }
    }

    override fun onInitData() {
    }

    private fun bindPhone(phoneNum: String, pwd: String) {
        // Only the CryptoHelper encoding of the password goes into the request body, not the typed
        // text.
        val pwdEncode = CryptoHelper.create(CryptoHelper.keySource).encode(pwd)
        val request = LoginMBRequest(phoneNum, pwdEncode, null, 2, ApkCommentReader.instance.getSavedUserName())
        // The request is wrapped in BaseRequest, serialized to JSON with Gson and sent to the
        // login path taken from AppConfig.
        val json = Gson().toJson(BaseRequest(request))
        ApiHttpClient.getInstance().apiService.loginByMB(AppConfig.instance.getLoginApiPath(), json)
            .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<LoginMBResponse>() {
                override fun onReqSuccess(result: LoginMBResponse) {
                    if (result.ret == "ok") {
                        // Writing 0 under the bind-mobile key records that binding is done. It
                        // happens before the jump to the main page.
                        SharedPrefs.putInt(MyApplication.mappContext, AppConfig.instance.getGotoBindMobileKey(), 0)
                        // 关闭登录页
                        EventBus.getDefault().post(MarkerEntity())
                        // Opens the main page and finishes this one, so back does not return here.
                        PageNavigator.instance.openMainAndFinish(this@BindPhoneActivity)
                    } else {
                        ToastUtils.show("绑定失败msg:" + result.return_msg)
                    }
                }

                override fun onReqFailed(errMsg: String?) {
                    ToastUtils.show("绑定手机号失败:msg:$errMsg")
                }

                override fun onReqComplete() {
                }
            })
    }
}
