/*
 * Works in two passes. getItemOffsets reserves the divider's intrinsic height under each row, and
 * onDraw paints the divider into that gap across the list's width, inside its padding. A null
 * divider, one neither given nor set by the theme, turns both passes off.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider below every row but the last. Without a divider of its own it takes the theme's
 * list divider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DividerDecoration(Context context, Drawable divider) {
        if (divider == null) {
            // Reads the theme's android:listDivider and recycles the TypedArray once the drawable
            // is taken; getDrawable gives null when the theme sets none.
            TypedArray attrs = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
            divider = attrs.getDrawable(0);
            attrs.recycle();
        }
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get a gap and position 4 gets none.
        if (divider != null && parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The divider starts below the child's bottom margin, so it sits in the gap that
            // getItemOffsets left rather than over the margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
