// Stand-in for SpringView's header com.liaoinstan.springview.container.DefaultHeader as the app customised it:
// a "refreshing" line and, under it, the tip the server sent with the last refresh (setTip).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

public class DefaultHeader implements SpringView.DragHander {
    private final LinearLayout view;
    private final TextView tipText;

    public DefaultHeader(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        TextView stateText = new TextView(context);
        // This text is fixed, with no arrow or progress. SpringView's header shows those and
        // changes them as it is pulled.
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
    public void setTip(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(View.VISIBLE);
    }
}
