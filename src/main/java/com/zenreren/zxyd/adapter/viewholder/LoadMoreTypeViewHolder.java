/*
 * Keeps the single text view found by tv_pop_load_more_type, which an adapter fills for rows of
 * this type.
 */
package com.zenreren.zxyd.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenreren.zxyd.R;

/*
 * 加载类型标记ViewHolder
 * */
public class LoadMoreTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView loadMoreTypeText;

    public LoadMoreTypeViewHolder(View itemView) {
        super(itemView);
        // Unlike the comment holders, this lookup has no null guard, so itemView must be non-null
        // here.
        loadMoreTypeText = itemView.findViewById(R.id.tv_pop_load_more_type);
    }
}
