/*
 * Gson fills this response by field name: the common BaseResponse fields plus a datas object whose
 * four string members match the JSON keys. Each getter returns null for any key the server leaves
 * out.
 */
package com.zenreren.zxyd.net.request;

import com.zenreren.zxyd.net.response.BaseResponse;

/**
 * MINE_INFO: nickname, head image, invite link (url) and points.
 */
public class MineSTResponse extends BaseResponse {
    /**
     * Null when the JSON has no datas key, so check it before reading its members.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private String nickname;
        private String headimg;
        private String url;
        /**
         * Arrives as a string, so callers parse it before any arithmetic.
         */
        private String jifen;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }
    }
}
