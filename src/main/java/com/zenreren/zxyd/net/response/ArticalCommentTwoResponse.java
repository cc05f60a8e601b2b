/*
 * Holds one page of replies to a comment as a list of rows, with the ret and return_msg status
 * inherited from BaseResponse. Each row has the same String fields as a comment row except
 * allcomment. CommentListTwoResponse reuses the row for a single added reply.
 */
package com.zenreren.zxyd.net.response;

import java.util.List;

/**
 * COMMENT_REPLY_LIST: one page of a comment's replies.
 */
public class ArticalCommentTwoResponse extends BaseResponse {
    /**
     * Null until set, so a caller must check it before iterating.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Unlike ArticalCommentOneResponse.DatasBean, this row does not implement Serializable, so as
     * it stands it cannot be passed as a Serializable extra.
     */
    public static class DatasBean {
        private String cid;
        private String uname;
        private String upic;
        private String content;
        private String intime;
        private String allup;
        private String isCommentUp;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIntime() {
            return intime;
        }

        public void setIntime(String intime) {
            this.intime = intime;
        }

        public String getAllup() {
            return allup;
        }

        public void setAllup(String allup) {
            this.allup = allup;
        }

        public String getIsCommentUp() {
            return isCommentUp;
        }

        public void setIsCommentUp(String isCommentUp) {
            this.isCommentUp = isCommentUp;
        }
    }
}
