/*
 * Declares every backend operation for Retrofit. All methods hit the same base URL, and the server
 * tells them apart only by opttype. jdata carries the JSON of a BaseRequest wrapping one request
 * bean, for example opttype ART_LIST with a NewArtListRequest. Each call returns a cold Observable
 * that sends the request only on subscription, so it goes through NetworkScheduler.compose()
 * before subscribing with an ApiResponse.
 */
package com.zenreren.zxyd.net.client;

import com.zenreren.zxyd.net.request.MineSTResponse;
import com.zenreren.zxyd.net.response.ArtVideoDetailInfoResponse;
import com.zenreren.zxyd.net.response.ArtVideoListResponse;
import com.zenreren.zxyd.net.response.ArticalCommentOneResponse;
import com.zenreren.zxyd.net.response.ArticalCommentTwoResponse;
import com.zenreren.zxyd.net.response.ArticleVideoTypeResponse;
import com.zenreren.zxyd.net.response.BaseResponse;
import com.zenreren.zxyd.net.response.BottomMenuDataResponse;
import com.zenreren.zxyd.net.response.CommentListTwoResponse;
import com.zenreren.zxyd.net.response.LoginMBResponse;
import com.zenreren.zxyd.net.response.OtherArtShareInfoResponse;
import com.zenreren.zxyd.net.response.ScreenAdResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every call posts the two form fields opttype and jdata to AppUrl.APP_URL.
 */
public interface ApiService {

    /**
     * FormUrlEncoded sends the fields as an application/x-www-form-urlencoded body, so the JSON in
     * jdata arrives percent-encoded; the path "." resolves to the base URL itself.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<LoginMBResponse> loginByMB(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<BaseResponse> uploadAdClickInfoData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<ScreenAdResponse> getSplashADData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    /**
     * The collect, article and video lists all answer with ArtVideoListResponse; only opttype and
     * the bean in jdata differ between them.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<ArtVideoListResponse> getCollectListData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<ArtVideoListResponse> getArticleListsData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<ArtVideoListResponse> getVideoListsData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<ArtVideoDetailInfoResponse> getArtVideoDetailData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<OtherArtShareInfoResponse> getOtherArtShareData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    /**
     * Saving share data returns only the BaseResponse fields, as the ad click upload does.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseResponse> saveOtherArtShareData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<ArticleVideoTypeResponse> getArtTypeData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<BottomMenuDataResponse> getUserSettingData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    /**
     * MINE_INFO answers with MineSTResponse; the same MineInfoRequest bean also feeds
     * getSplashADData and getUserSettingData.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<MineSTResponse> getMineInfoData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    /**
     * Paged by the page int in CommentListRequest or CommentReplyListRequest; reply lists also
     * carry the parent cid.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<ArticalCommentOneResponse> getCommentListData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<ArticalCommentTwoResponse> getCommentReplyListData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded
    @POST(".")
    Observable<CommentListTwoResponse> addReplyData(@Field("opttype") String opttype, @Field("jdata") String jdata);
}
