/*
 * Logs the outcome of an ad-click upload under the tag adHelper: success logs the response's ret
 * value, failure logs the message, and completion does nothing.
 */
package com.zenreren.zxyd.utils;

import android.util.Log;

import com.zenreren.zxyd.net.client.ApiResponse;
import com.zenreren.zxyd.net.response.BaseResponse;

import kotlin.jvm.internal.Intrinsics;

public final class AdClickCallback extends ApiResponse {
   AdClickCallback() {
   }

   @Override
   public void onReqSuccess(Object result) {
      // The result must be a BaseResponse, or this cast throws ClassCastException.
      this.logUploadResult((BaseResponse)result);
   }

   @Override
   public void onReqFailed(String message) {
      Log.i("adHelper", "upload ad fail [" + message + "]");
   }

   @Override
   public void onReqComplete() {}

   public void logUploadResult(BaseResponse result) {
      Intrinsics.checkParameterIsNotNull(result, "result");
      Log.i("adHelper", "upload ad suc [" + result.getRet() + ']');
   }
}
