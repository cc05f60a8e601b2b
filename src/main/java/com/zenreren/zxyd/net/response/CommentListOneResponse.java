/*
 * Returns the comment just added as a single row of the type ArticalCommentOneResponse lists, so
 * it can be inserted into that list without conversion.
 */
package com.zenreren.zxyd.net.response;

/**
 * ADD_COMMENT: the comment just added, shaped as one row of the comment list.
 */
public class CommentListOneResponse extends BaseResponse {
    private ArticalCommentOneResponse.DatasBean datas;

    public ArticalCommentOneResponse.DatasBean getDatas() {
        return datas;
    }

    public void setDatas(ArticalCommentOneResponse.DatasBean datas) {
        this.datas = datas;
    }
}
