// Stand-in for SpringView's footer com.liaoinstan.springview.container.DefaultFooter: a line of text shown
// while more items load.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

public class DefaultFooter implements SpringView.DragHander {
    private final TextView view;

    public DefaultFooter(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        // The text is fixed. SpringView's footer changes its text and shows progress while it is
        // dragged.
        view.setText("正在加载更多...");
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        return view;
    }
}
