// Stand-in for SpringView's com.liaoinstan.springview.widget.DragHander (a header or footer of a SpringView),
// reduced to the view it shows.
package com.liaoinstan.springview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DragHander {
    View getView(LayoutInflater inflater, ViewGroup viewGroup);
}
