/*
 * Draws a one-pixel #EEEEEE line under every row of a RecyclerView except the last. getItemOffsets
 * reserves that pixel below each row, and onDraw paints into the reserved strip. Both ask isLast
 * whether a row is the final adapter item.
 */
package com.zenreren.zxyd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px light grey line between the rows of a vertical list.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_SIZE = 1;
    private final Paint mPaint = new Paint();

    public MyDividerItemDecoration(Context context, int orientation) {
        mPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : DIVIDER_SIZE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line follows the child's bottom margin and its current translationY, so it moves
            // with rows that are animating.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + DIVIDER_SIZE, mPaint);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the row's adapter position with the last index. With 5 items, only position 4
        // gets neither a gap nor a line.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
