// Stand-in for the app's customised SpringView header (obfuscated as com.liaoinstan.springview.a.d): a
// "refreshing" line and, under it, the tip the server sent with the last refresh (l(tip)).
package com.liaoinstan.springview.a;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.widget.DragHander;

public class d implements DragHander {
    private final LinearLayout view;
    private final TextView tipText;

    public d(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        TextView stateText = new TextView(context);
        stateText.setText("正在刷新...");
        view.addView(stateText);
        tipText = new TextView(context);
        tipText.setVisibility(View.GONE);
        view.addView(tipText);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        return view;
    }

    /** Shows the server's tip. */
    public void l(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(View.VISIBLE);
    }
}
