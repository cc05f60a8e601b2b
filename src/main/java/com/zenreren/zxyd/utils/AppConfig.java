/*
 * Returns fixed strings through instance methods: preference key names, opttype values naming
 * backend operations, ad report and ad_group values, other apps' package names, and cookie and
 * header names. Nothing is computed or stored, so each call returns the same literal.
 */
package com.zenreren.zxyd.utils;

/**
 * App-wide fixed values: preference keys, backend opttypes, ad report values, package names and
 * cookie/header names. One member per value, reached through AppConfig.instance.
 */
public final class AppConfig {
    /**
     * The only instance; the private constructor stops any other. Every member must be reached
     * through it because none is static.
     */
    public static final AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    // ---- preference keys (SharedPrefs file "xz_sp") ----

    // The logged-in user's open id; "" means not logged in.
    public String getOpenIdKey() {
        return "sp_openid_key";
    }

    public String getUserCodeKey() {
        return "sp_usercode_key";
    }

    // int: 0 = phone bound, else the user still has to bind one
    public String getGotoBindMobileKey() {
        return "sp_goto_bind_mobile_key";
    }

    public String getUmengShareIdKey() {
        return "sp_umeng_share_id_key";
    }

    public String getFirstInstallKey() {
        return "sp_first_install_key";
    }

    public String getQuestUrlKey() {
        return "sp_quest_url_key";
    }

    // WeChat share package and app id from the server settings
    public String getSpSettingOneKey() {
        return "sp_setting_one_key";
    }

    public String getSpSettingTwoKey() {
        return "sp_setting_two_key";
    }

    public String getUserGuideKey() {
        return "sp_user_guide_key";
    }

    // ---- backend opttypes ----

    public String getLoginApiPath() {
        // These strings are the opttype names that head the response classes' comments, for
        // example LOGIN_MB for LoginMBResponse and COMMENT_LIST for ArticalCommentOneResponse.
        return "LOGIN_MB";
    }

    public String getAdUploadUrl() {
        return "AD_UPLOAD";
    }

    public String getSplashAdUrl() {
        return "SPLASH_AD";
    }

    public String getCollectListUrl() {
        return "COLLECT_LIST";
    }

    /**
     * artListOptType and videoListOptType lack the get prefix of their neighbours, so search for
     * them by value as well as by getter name.
     */
    public String artListOptType() {
        return "ART_LIST";
    }

    public String videoListOptType() {
        return "VIDEO_LIST";
    }

    public String getOptArtDetail() {
        return "ART_DETAIL";
    }

    public String getOtherArtShareUrl() {
        return "OTHER_SHARE_INFO";
    }

    public String getSaveOtherArtShareUrl() {
        return "OTHER_SHARE_SAVE";
    }

    public String getOptAddCollect() {
        return "ADD_COLLECT";
    }

    public String getOptRemoveCollect() {
        return "REMOVE_COLLECT";
    }

    public String getOptAddComment() {
        return "ADD_COMMENT";
    }

    public String getOptReplyComment() {
        return "REPLY_COMMENT";
    }

    public String getArtTypeUrl() {
        return "ART_TYPE";
    }

    public String getUserSettingUrl() {
        return "USER_SETTING";
    }

    public String getMineInfoUrl() {
        return "MINE_INFO";
    }

    public String getCommentListUrl() {
        return "COMMENT_LIST";
    }

    public String getCommentReplyListUrl() {
        return "COMMENT_REPLY_LIST";
    }

    // ---- ads ----

    public String getClickAction() {
        // click and exposure are the two ad report actions, and adReportPosition gives the
        // position value list.
        return "click";
    }

    public String getExposureAction() {
        return "exposure";
    }

    // ad_group of list ads served by GDT
    public String gdtAdGroup() {
        return "gdt";
    }

    /**
     * Returns the same "gdt" as gdtAdGroup, so list and splash GDT ads share one ad_group value.
     * Changing one getter leaves the other as it is.
     */
    public String getSplashAdGroup() {
        return "gdt";
    }

    // ad_group of the server's own splash image
    public String getSrcAdGroup() {
        return "src";
    }

    // sdk_type of GDT ads
    public String getAdSource() {
        return "1";
    }

    public String getSplashAdType() {
        return "splash";
    }

    public String adReportPosition() {
        return "list";
    }

    // ---- other apps ----

    public String getWechatPackageName() {
        return "com.tencent.mm";
    }

    public String getAlipayPackage() {
        return "com.eg.android.AlipayGphone";
    }

    public String getTaobaoPackage() {
        return "com.taobao.taobao";
    }

    // ---- web pages and posts ----

    // Cookie name carrying "<openid>!android!<version name>" to the web pages
    public String getCookieKey() {
        return "zxyd_user";
    }

    // Header sent with the xUtils posts
    public String getHeaderKey() {
        return "zxyd-client";
    }

    /**
     * Paired with getHeaderKey, this gives the header zxyd-client: android.
     */
    public String getHeaderValue() {
        return "android";
    }
}
