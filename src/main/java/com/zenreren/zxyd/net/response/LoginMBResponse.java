/*
 * Carries the logged-in user as openid, usercode, umengShareId and the int gotoBindMobile, plus
 * the inherited status. AppConfig names one preference key for each of these four values.
 */
package com.zenreren.zxyd.net.response;

import java.io.Serializable;

/**
 * LOGIN_MB: the logged-in user; gotoBindMobile 1 = a phone must still be bound.
 */
public class LoginMBResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {
        private String openid;
        private String usercode;
        private String umengShareId;
        /**
         * An int, so a missing value reads as 0, which AppConfig's key comment treats as a bound
         * phone. Only a non-zero value means binding is still needed.
         */
        private int gotoBindMobile;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUsercode() {
            return usercode;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public String getUmengShareId() {
            return umengShareId;
        }

        public void setUmengShareId(String umengShareId) {
            this.umengShareId = umengShareId;
        }

        public int getGotoBindMobile() {
            return gotoBindMobile;
        }

        public void setGotoBindMobile(int gotoBindMobile) {
            this.gotoBindMobile = gotoBindMobile;
        }
    }
}
