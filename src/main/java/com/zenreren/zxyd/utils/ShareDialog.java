/*
 * Builds and shows a dialog anchored to the bottom of the screen, whose RecyclerView lays the
 * given share items out four to a row. showDialog moves the work to the main thread when needed,
 * and createDialog makes a fresh dialog on each call. An inline adapter binds each ShareItem's
 * icon and label. Tapping a cell passes the still-open dialog and the item's tag to the
 * ShareActionListener, then dismisses the dialog.
 */
package com.zenreren.zxyd.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenreren.zxyd.R;
import com.zenreren.zxyd.adapter.viewholder.BottomShareViewHolder;
import com.zenreren.zxyd.entity.ShareItem;
import com.zenreren.zxyd.listener.ShareActionListener;

import java.util.List;

/**
 * Bottom dialog with a 4-column grid of share targets. A tap hands the target's tag to the
 * listener and closes the dialog.
 */
public class ShareDialog {
    private final Context mContext;
    private final List<ShareItem> mItems;
    private final ShareActionListener mListener;

    public ShareDialog(Context context, List<ShareItem> items, ShareActionListener listener) {
        this.mContext = context;
        // The list is kept by reference and read when the grid binds, so its size at that moment
        // sets the number of cells.
        this.mItems = items;
        this.mListener = listener;
    }

    // May be called from the JavaScript bridge thread: the dialog is built and shown on the main thread.
    public void showDialog() {
        // The check compares loopers. A caller already on the main thread sees the dialog at once,
        // while a call from any other thread posts the work and returns before the dialog appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createDialog().show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    createDialog().show();
                }
            });
        }
    }

    private Dialog createDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // A transparent window background (ARGB 0) replaces the platform default, and the gravity
        // and layout below make the sheet span the full width at the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.share_dialog_list);
        // Four columns: for example, six items give one row of four and a second row of two.
        list.setLayoutManager(new GridLayoutManager(mContext, 4));
        list.setAdapter(new RecyclerView.Adapter<BottomShareViewHolder>() {
            @Override
            public BottomShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_share_layout, parent, false);
                return new BottomShareViewHolder(view);
            }

            @Override
            public void onBindViewHolder(BottomShareViewHolder holder, int position) {
                final ShareItem item = mItems.get(position);
                holder.getMShareTopImage().setImageResource(item.getIcon());
                holder.getMShareText().setText(item.getLabel());
                holder.getMShareLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, so it receives a dialog that is still
                        // showing.
                        mListener.onShareTargetSelected(dialog, item.getTag());
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }
        });
        return dialog;
    }
}
