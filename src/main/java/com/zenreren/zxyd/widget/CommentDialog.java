/*
 * Shows a full-width input box at the bottom of the screen as a DialogFragment, and reports the
 * trimmed text together with the comment level it was opened with. The level, hint and listener
 * come only from the three-argument constructor. The empty constructor exists because the fragment
 * framework re-creates fragments through it. onCreateView inflates the layout and wires the send
 * button, and onStart places the window.
 */
package com.zenreren.zxyd.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zenreren.zxyd.R;

/**
 * Input box at the bottom of the screen for a comment (level 1) or a reply (level 2). Send hands
 * level and text to the listener and closes the box; an empty text is not sent.
 */
public class CommentDialog extends DialogFragment {
    private int mCommentLevel;
    private String mTip;
    private SendListener mSendListener;

    public interface SendListener {
        void sendComment(int commentLevel, String commentText);
    }

    public CommentDialog() {
    }

    public CommentDialog(int commentLevel, String tip, SendListener sendListener) {
        this.mCommentLevel = commentLevel;
        this.mTip = tip;
        this.mSendListener = sendListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar has to be dropped here, before the content view is attached to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_comment_dialog, container, false);
        final EditText input = (EditText) view.findViewById(R.id.comment_dialog_input);
        input.setHint(mTip);
        Button send = (Button) view.findViewById(R.id.comment_dialog_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed first, so "  " is ignored, while " good " is sent as "good" and
                // the box closes.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                mSendListener.sendComment(mCommentLevel, text);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, which shows the dialog, so the bottom gravity and full
        // width are applied to the live window.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
