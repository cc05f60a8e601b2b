/*
 * Gson maps the reply's datas object onto DatasBean by field name. Both values are strings, so
 * callers compare storeStt with "1" and parse commentCount before counting; either is null when
 * its key is missing.
 */
package com.zenreren.zxyd.net.response;

/**
 * ART_DETAIL: storeStt "1" = collected by the user; commentCount = comments on the item.
 */
public class ArtVideoDetailInfoResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private String storeStt;
        private String commentCount;

        public String getStoreStt() {
            return storeStt;
        }

        public void setStoreStt(String storeStt) {
            this.storeStt = storeStt;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }
    }
}
