/*
 * Gson fills this list reply by field name: datas holds the page of items, last_req the
 * per-channel markers, ads the slots to place in the page, and tip a text. Any list is null rather
 * than empty when its key is missing, so callers test for null before iterating. Numbers such as
 * read_cnt and ad_row come as strings and must be parsed before use. The nested beans are plain
 * mutable holders with no logic of their own.
 */
package com.zenreren.zxyd.net.response;

import java.util.List;

/**
 * ART_LIST, VIDEO_LIST and COLLECT_LIST: one page of items, the refresh marker, a tip and the list ad slots.
 */
public class ArtVideoListResponse extends BaseResponse {
    private String tip;
    /**
     * Items in server order; ad slots are not mixed in here but arrive separately in ads.
     */
    private List<DatasBean> datas;
    /**
     * Markers to keep and send back on the next list request through
     * NewArtListRequest.setLast_req, which takes this same type.
     */
    private List<LastReqBean> last_req;
    /**
     * Each slot's ad_row says where it goes in the page: with ad_row "3" the ad becomes the third
     * row, at index 2.
     */
    private List<ADBean> ads;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public List<LastReqBean> getLast_req() {
        return last_req;
    }

    public void setLast_req(List<LastReqBean> last_req) {
        this.last_req = last_req;
    }

    public List<ADBean> getAds() {
        return ads;
    }

    public void setAds(List<ADBean> ads) {
        this.ads = ads;
    }

    /**
     * One article or video. art_classify "1" = video; isReadOver is kept on the client only.
     */
    public static class DatasBean {
        private String art_id;
        private String art_url;
        private String art_title;
        private String art_source;
        /**
         * Compare it as a string, for example "1".equals(item.getArt_classify()), which also copes
         * with a null value.
         */
        private String art_classify;
        private String art_picmode;
        /**
         * May be null or shorter than a layout expects, so check its size before indexing.
         */
        private List<String> art_pic;
        /**
         * Text, not a number; parse it before any arithmetic.
         */
        private String read_cnt;
        private String read_desc;
        private String read_bold;
        private String art_typename;
        /**
         * A string flag, not a boolean; compare its text.
         */
        private String allow_comment;
        /**
         * Starts false after parsing unless the JSON happens to contain an isReadOver key;
         * setReadOver changes only this in-memory object.
         */
        private boolean isReadOver;

        public String getArt_id() {
            return art_id;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getArt_source() {
            return art_source;
        }

        public void setArt_source(String art_source) {
            this.art_source = art_source;
        }

        public String getArt_classify() {
            return art_classify;
        }

        public void setArt_classify(String art_classify) {
            this.art_classify = art_classify;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        public List<String> getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(List<String> art_pic) {
            this.art_pic = art_pic;
        }

        public String getRead_cnt() {
            return read_cnt;
        }

        public void setRead_cnt(String read_cnt) {
            this.read_cnt = read_cnt;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public void setRead_desc(String read_desc) {
            this.read_desc = read_desc;
        }

        public String getRead_bold() {
            return read_bold;
        }

        public void setRead_bold(String read_bold) {
            this.read_bold = read_bold;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }

        public String getAllow_comment() {
            return allow_comment;
        }

        public void setAllow_comment(String allow_comment) {
            this.allow_comment = allow_comment;
        }

        public boolean isReadOver() {
            return isReadOver;
        }

        public void setReadOver(boolean readOver) {
            this.isReadOver = readOver;
        }
    }

    /**
     * Per channel: the newest item id seen and when.
     */
    public static class LastReqBean {
        private String art_type;
        /**
         * Stays a string, so ids go back exactly as received, without numeric rounding.
         */
        private String filter_id;
        /**
         * Stored as text, so the time travels back in the server's own format.
         */
        private String req_time;

        public String getArt_type() {
            return art_type;
        }

        public void setArt_type(String art_type) {
            this.art_type = art_type;
        }

        public String getFilter_id() {
            return filter_id;
        }

        public void setFilter_id(String filter_id) {
            this.filter_id = filter_id;
        }

        public String getReq_time() {
            return req_time;
        }

        public void setReq_time(String req_time) {
            this.req_time = req_time;
        }
    }

    /**
     * An ad slot; ad_row is 1-based within the page.
     */
    public static class ADBean {
        /**
         * Text, so parse it before use; a non-numeric value makes Integer.parseInt throw
         * NumberFormatException.
         */
        private String ad_row;
        private String ad_group;
        private String sdk_type;
        private String ad_appid;
        private String ad_codeid;
        /**
         * Uses the same key name as UploadADClickRequest's field, so a value read here can be
         * reported back unchanged.
         */
        private String image_model;

        public String getAd_row() {
            return ad_row;
        }

        public void setAd_row(String ad_row) {
            this.ad_row = ad_row;
        }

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

        public String getImage_model() {
            return image_model;
        }

        public void setImage_model(String image_model) {
            this.image_model = image_model;
        }
    }
}
