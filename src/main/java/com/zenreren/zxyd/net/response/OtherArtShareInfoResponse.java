/*
 * Describes what to share for a page: title, text and image, two links url and wxurl, and the
 * strings artTypID, shareTimeLineDomain, shareGroupmessageDomain, sharekey and artID, with the
 * inherited status. All ten fields are plain strings left null when absent.
 */
package com.zenreren.zxyd.net.response;

/**
 * OTHER_SHARE_INFO: what to share for a page; title and text may be empty.
 */
public class OtherArtShareInfoResponse extends BaseResponse {
    /**
     * Null until set, so read it only after checking it is present.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * Because title and text may arrive empty, a share built straight from them can have no
         * title or description unless the caller supplies one. TextUtils.isEmpty covers both the
         * null and the empty case.
         */
        private String title;
        private String text;
        private String image;
        /**
         * url and wxurl are kept apart, as are shareTimeLineDomain and shareGroupmessageDomain;
         * choosing between the members of each pair is left to the caller.
         */
        private String url;
        private String wxurl;
        private String artTypID;
        private String shareTimeLineDomain;
        private String shareGroupmessageDomain;
        private String sharekey;
        private String artID;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWxurl() {
            return wxurl;
        }

        public void setWxurl(String wxurl) {
            this.wxurl = wxurl;
        }

        public String getArtTypID() {
            return artTypID;
        }

        public void setArtTypID(String artTypID) {
            this.artTypID = artTypID;
        }

        public String getShareTimeLineDomain() {
            return shareTimeLineDomain;
        }

        public void setShareTimeLineDomain(String shareTimeLineDomain) {
            this.shareTimeLineDomain = shareTimeLineDomain;
        }

        public String getShareGroupmessageDomain() {
            return shareGroupmessageDomain;
        }

        public void setShareGroupmessageDomain(String shareGroupmessageDomain) {
            this.shareGroupmessageDomain = shareGroupmessageDomain;
        }

        public String getSharekey() {
            return sharekey;
        }

        public void setSharekey(String sharekey) {
            this.sharekey = sharekey;
        }

        public String getArtID() {
            return artID;
        }

        public void setArtID(String artID) {
            this.artID = artID;
        }
    }
}
