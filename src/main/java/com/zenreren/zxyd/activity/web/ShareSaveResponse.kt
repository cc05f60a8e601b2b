/*
 * Handles the response to saving a share record: success casts the result to BaseResponse and
 * passes it to an empty handler, while failure and completion do nothing.
 */
package com.zenreren.zxyd.activity.web

import com.zenreren.zxyd.net.client.ApiResponse
import com.zenreren.zxyd.net.response.BaseResponse

/**
 * @Description: 分享信息提交结果的回调
 *
 */
class ShareSaveResponse : ApiResponse<Any>() {
    override fun onReqSuccess(result: Any?) {
        handleSaveResult(result as BaseResponse)
    }

    override fun onReqFailed(errorMsg: String?) {
    }

    override fun onReqComplete() {
    }

    fun handleSaveResult(result: BaseResponse) {
    }
}
