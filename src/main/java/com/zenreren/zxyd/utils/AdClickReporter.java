/*
 * Sends one ad-click report per call. The five strings fill an UploadADClickRequest, which is
 * wrapped in a BaseRequest, turned into JSON by Gson and posted to AppConfig's ad upload URL
 * through ApiHttpClient's service. The call returns at once and gives the caller no result; a new
 * AdClickCallback receives the response.
 */
package com.zenreren.zxyd.utils;

import com.google.gson.Gson;
import com.zenreren.zxyd.base.BaseRequest;
import com.zenreren.zxyd.net.client.ApiHttpClient;
import com.zenreren.zxyd.net.client.NetworkScheduler;
import com.zenreren.zxyd.net.request.UploadADClickRequest;

import io.reactivex.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class AdClickReporter {
   public static final AdClickReporter instance = new AdClickReporter();

   private AdClickReporter() {
   }

   public final void uploadAdClick(String imageModel, String adPos, String adAction, String sdkType, String adGroup) {
      // Each argument must be non-null; a null throws here before any request is built.
      Intrinsics.checkParameterIsNotNull(imageModel, "image_model");
      Intrinsics.checkParameterIsNotNull(adPos, "ad_pos");
      Intrinsics.checkParameterIsNotNull(adAction, "ad_action");
      Intrinsics.checkParameterIsNotNull(sdkType, "sdk_type");
      Intrinsics.checkParameterIsNotNull(adGroup, "adgroup");
      UploadADClickRequest request = new UploadADClickRequest();
      request.setImage_model(imageModel);
      request.setAd_pos(adPos);
      request.setAd_action(adAction);
      request.setSdk_type(sdkType);
      request.setAdgroup(adGroup);
      BaseRequest baseRequest = new BaseRequest(request);
      String json = (new Gson()).toJson(baseRequest);
      ApiHttpClient client = ApiHttpClient.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(client, "ApiHttpClient.getInstance()");
      // The request starts only when subscribe is called, after the NetworkScheduler transformer
      // has been applied to the stream.
      client.getApiService().uploadAdClickInfoData(AppConfig.instance.getAdUploadUrl(), json).compose(NetworkScheduler.compose()).subscribe((Observer)(new AdClickCallback()));
   }
}
