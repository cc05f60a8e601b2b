/*
 * Receives callbacks from the WeChat open SDK, turning a successful login authorization into an
 * app login and closing itself in every other case. onCreate hands the incoming intent to
 * MyApplication.mWXApi, which calls back onReq or onResp. A qualifying SendAuth reply goes to
 * loginByCode, which posts the code to the login API. The screen stays open until that request
 * succeeds or fails.
 */
package com.zenreren.zxyd.wxapi

import android.app.Activity
import android.os.Bundle
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zenreren.zxyd.base.BaseRequest
import com.zenreren.zxyd.base.MyApplication
import com.zenreren.zxyd.entity.LoginMBDataHolder
import com.zenreren.zxyd.net.client.ApiHttpClient
import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.client.NetworkScheduler
import com.zenreren.zxyd.net.request.LoginMBRequest
import com.zenreren.zxyd.net.response.LoginMBResponse
import com.zenreren.zxyd.utils.AppConfig
import com.zenreren.zxyd.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 微信回调: 登录授权后用 code 登录, 其他结果直接关闭
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.mWXApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // All four conditions must hold: a SendAuth reply, the expected login state string, ERR_OK
        // and a non-empty code. Cancels, denials and other reply types just close the screen.
        if (resp is SendAuth.Resp && resp.state == "carjob_wx_login" && resp.errCode == BaseResp.ErrCode.ERR_OK
            && !resp.code.isNullOrEmpty()) {
            loginByCode(resp.code)
        } else {
            finish()
        }
    }

    private fun loginByCode(code: String) {
        val json = Gson().toJson(BaseRequest(LoginMBRequest(null, null, code, 1, null)))
        ApiHttpClient.getInstance().apiService.loginByMB(AppConfig.instance.getLoginApiPath(), json)
            .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<LoginMBResponse>() {
                override fun onReqSuccess(result: LoginMBResponse) {
                    // Success is reported only by posting LoginMBDataHolder on the default
                    // EventBus, which reaches only the subscribers registered at that moment. A
                    // reply without "ok" or without data shows its return_msg instead.
                    if (result.ret == "ok" && result.datas != null) {
                        EventBus.getDefault().post(LoginMBDataHolder(result.datas))
                    } else {
                        ToastUtils.show("登陆失败msg:" + result.return_msg)
                    }
                    finish()
                }

                override fun onReqFailed(errMsg: String?) {
                    ToastUtils.show("微信登陆失败:msg:$errMsg")
                    finish()
                }

                override fun onReqComplete() {
                }
            })
    }
}
