/*
 * Returns the reply just added as a single row of the type ArticalCommentTwoResponse lists, so it
 * can be inserted into that list without conversion.
 */
package com.zenreren.zxyd.net.response;

/**
 * REPLY_COMMENT: the reply just added, shaped as one row of the reply list.
 */
public class CommentListTwoResponse extends BaseResponse {
    private ArticalCommentTwoResponse.DatasBean datas;

    public ArticalCommentTwoResponse.DatasBean getDatas() {
        return datas;
    }

    public void setDatas(ArticalCommentTwoResponse.DatasBean datas) {
        this.datas = datas;
    }
}
