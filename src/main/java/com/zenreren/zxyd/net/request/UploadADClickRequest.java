/*
 * Has setters but no getters, so its fields exist only to be serialised. Any field left unset
 * stays null and is dropped by Gson's defaults; for example, a report without ad_pos sends only
 * the other keys.
 */
package com.zenreren.zxyd.net.request;

/**
 * One ad exposure or click report (opttype AD_UPLOAD).
 */
public class UploadADClickRequest {
    private String image_model;
    private String ad_pos;
    private String ad_action;
    private String sdk_type;
    private String adgroup;

    public void setImage_model(String image_model) {
        this.image_model = image_model;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public void setAd_action(String ad_action) {
        this.ad_action = ad_action;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }
}
