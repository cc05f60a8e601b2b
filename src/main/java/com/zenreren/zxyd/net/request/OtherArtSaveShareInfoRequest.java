/*
 * Thirteen-string body for saving a share. Gson writes each private field under its own name, so
 * the mixed casing, such as artTypID, sharekey and shareGroupmessageDomain, is the wire format and
 * must be kept. The constructor takes the values in declaration order, and because every argument
 * is a String, two swapped arguments still compile; pass them in the order image, artTypID,
 * shareTimeLineDomain and so on.
 */
package com.zenreren.zxyd.net.request;

/**
 * OTHER_SHARE_SAVE: the share parameters as used, with the user and the share target.
 */
public class OtherArtSaveShareInfoRequest {
    private String image;
    private String artTypID;
    private String shareTimeLineDomain;
    private String shareGroupmessageDomain;
    private String text;
    private String sharekey;
    private String wxurl;
    private String title;
    private String url;
    private String openid;
    private String artID;
    private String shareType;
    private String artClassify;

    public OtherArtSaveShareInfoRequest(String image, String artTypID, String shareTimeLineDomain,
                                        String shareGroupmessageDomain, String text, String sharekey,
                                        String wxurl, String title, String url, String openid,
                                        String artID, String shareType, String artClassify) {
        this.image = image;
        this.artTypID = artTypID;
        this.shareTimeLineDomain = shareTimeLineDomain;
        this.shareGroupmessageDomain = shareGroupmessageDomain;
        this.text = text;
        this.sharekey = sharekey;
        this.wxurl = wxurl;
        this.title = title;
        this.url = url;
        this.openid = openid;
        this.artID = artID;
        this.shareType = shareType;
        this.artClassify = artClassify;
    }
}
