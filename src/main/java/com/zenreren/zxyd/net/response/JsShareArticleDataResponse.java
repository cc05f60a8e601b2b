/*
 * Holds the share parameters the page's JavaScript passes in: shareTarget, title, text, image,
 * url, wxurl and articleVideo, all strings. It does not extend BaseResponse, so there is no ret or
 * return_msg to check. Its title, text, image, url and wxurl fields share names with
 * OtherArtShareInfoResponse.DatasBean, but the two are unrelated types.
 */
package com.zenreren.zxyd.net.response;

/**
 * Share parameters handed over by the page's JavaScript (initAndroidShareParm).
 */
public class JsShareArticleDataResponse {
    /**
     * Every field stays null when the JavaScript leaves it out.
     */
    private String shareTarget;
    private String title;
    private String text;
    private String image;
    private String url;
    private String wxurl;
    private String articleVideo;

    public String getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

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

    public String getArticleVideo() {
        return articleVideo;
    }

    public void setArticleVideo(String articleVideo) {
        this.articleVideo = articleVideo;
    }
}
