/*
 * Holds the views of one top-level comment row, found once by the item_comment_* ids when the
 * holder is created. The adapter can then fill the row on each bind through the getters without
 * repeating the lookups. Compared with the reply holder, it adds one extra text view.
 */
package com.zenreren.zxyd.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.zxyd.R;

/*
 * 一级评论viewholder
 * */
public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout getLayout() {
        return layout;
    }

    /**
     * Root container of the comment row, exposed through getLayout so binding code can act on the
     * whole row.
     */
    private LinearLayout layout;
    private ImageView headerImage;
    private ImageView zanImage;
    private TextView zanNum;
    private TextView nick;
    private TextView content;
    private TextView time;
    /**
     * Found under item_comment_user_all_comment_num; this view exists only in the top-level
     * holder, not in the reply holder.
     */
    private TextView allCommentNum;

    public final ImageView getHeaderImage() {
        return this.headerImage;
    }

    public final ImageView getZanImage() {
        return this.zanImage;
    }

    public final TextView getZanNum() {
        return this.zanNum;
    }

    public final TextView getNick() {
        return this.nick;
    }

    public final TextView getContent() {
        return this.content;
    }

    public final TextView getTime() {
        return this.time;
    }

    public final TextView getAllCommentNum() {
        return this.allCommentNum;
    }

    /**
     * Every lookup checks itemView for null first, so a null itemView leaves all fields null. An
     * id missing from the layout leaves only its own field null.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
        this.layout = (LinearLayout) (itemView != null?itemView.findViewById(R.id.item_comment_layout):null);
        this.headerImage = (ImageView) (itemView != null?itemView.findViewById(R.id.item_comment_user_header):null);
        this.zanImage = (ImageView) (itemView != null?itemView.findViewById(R.id.item_comment_user_zan_img):null);
        this.zanNum = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_user_zan_num):null);
        this.nick = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_user_nick):null);
        this.content = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_user_comment_content):null);
        this.time = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_user_comment_time):null);
        this.allCommentNum = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_user_all_comment_num):null);
    }
}
