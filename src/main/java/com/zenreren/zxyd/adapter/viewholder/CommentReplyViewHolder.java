/*
 * Holds the views of one reply row, found once by the item_comment_two_* ids when the holder is
 * created. The adapter can then reuse them through the getters each time the row is bound, without
 * repeating the lookups.
 */
package com.zenreren.zxyd.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.zxyd.R;

/*
 * 回复的评论ViewHolder
 * */
public final class CommentReplyViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout getLayout() {
        return layout;
    }

    /**
     * Root container of the reply row, exposed through getLayout so the binding code can work on
     * the whole row rather than a single child.
     */
    private LinearLayout layout;
    private ImageView headerImage;
    private TextView nick;
    private TextView content;
    private TextView time;
    private ImageView zanImage;
    private TextView zanNum;

    public final ImageView getHeaderImage() {
        return this.headerImage;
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

    public final ImageView getZanImage() {
        return this.zanImage;
    }

    public final TextView getZanNum() {
        return this.zanNum;
    }

    /**
     * Each field is looked up by its id inside itemView and guarded by a null check on itemView. A
     * field stays null if itemView is null, and a getter also returns null if the inflated layout
     * lacks that id.
     */
    public CommentReplyViewHolder(View itemView) {
        super(itemView);
        this.layout = (LinearLayout) (itemView != null?itemView.findViewById(R.id.item_comment_two_layout_parent):null);
        this.headerImage = (ImageView) (itemView != null?itemView.findViewById(R.id.item_comment_two_user_header):null);
        this.nick = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_two_user_nick):null);
        this.content = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_two_user_content):null);
        this.time = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_two_user_time):null);
        this.zanImage = (ImageView) (itemView != null?itemView.findViewById(R.id.item_comment_two_user_zan_img):null);
        this.zanNum = (TextView) (itemView != null?itemView.findViewById(R.id.item_comment_two_user_zan_num):null);
    }
}
