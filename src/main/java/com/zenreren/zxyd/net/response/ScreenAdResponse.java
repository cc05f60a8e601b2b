/*
 * Names the splash ad to show as four strings: ad_group, sdk_type, ad_appid and ad_codeid, with
 * the inherited status. AppConfig names the ad_group values "gdt" and "src" and the GDT sdk_type
 * "1".
 */
package com.zenreren.zxyd.net.response;

/**
 * SPLASH_AD: which splash ad to show.
 */
public class ScreenAdResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * Null when absent, so it equals none of those AppConfig values.
         */
        private String ad_group;
        private String sdk_type;
        private String ad_appid;
        private String ad_codeid;

        public String getAd_group() {
            return ad_group;
        }

        public void setAd_group(String ad_group) {
            this.ad_group = ad_group;
        }

        public String getSdk_type() {
            return sdk_type;
        }

        public void setSdk_type(String sdk_type) {
            this.sdk_type = sdk_type;
        }

        public String getAd_appid() {
            return ad_appid;
        }

        public void setAd_appid(String ad_appid) {
            this.ad_appid = ad_appid;
        }

        public String getAd_codeid() {
            return ad_codeid;
        }

        public void setAd_codeid(String ad_codeid) {
            this.ad_codeid = ad_codeid;
        }
    }
}
