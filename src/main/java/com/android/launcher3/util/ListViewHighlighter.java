/*
 * Once started, the list reports each row that attaches. The first attached row at mPosition gets
 * a translucent accent background, and the row's own background comes back when it detaches. Only
 * one row is marked at a time.
 */
package com.android.launcher3.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a settings list to one row and marks that row with the accent colour while it is
 * shown. A position below 0 leaves the list as it is.
 */
public class ListViewHighlighter implements RecyclerView.OnChildAttachStateChangeListener {
    private final RecyclerView mList;
    private final int mPosition;
    private final int mColor;
    private View mMarked;
    private Drawable mMarkedBackground;

    public ListViewHighlighter(RecyclerView list, int position) {
        mList = list;
        mPosition = position;
        // The accent at a quarter of its strength keeps the row's text readable.
        mColor = (Themes.getColorAccent(list.getContext()) & 0x00FFFFFF) | 0x40000000;
        if (position < 0) {
            return;
        }
        list.addOnChildAttachStateChangeListener(this);
        list.scrollToPosition(position);
        // Rows already attached before the listener was added never fire an attach event, so they
        // are checked here.
        for (int i = 0; i < list.getChildCount(); i++) {
            onChildViewAttachedToWindow(list.getChildAt(i));
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Once a detach clears mMarked, the row can be marked again when it is shown again.
        if (mMarked == null && mList.getChildAdapterPosition(view) == mPosition) {
            mMarked = view;
            mMarkedBackground = view.getBackground();
            view.setBackground(new ColorDrawable(mColor));
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // The row's view may be reused for another row: it gets its own background back.
        if (view == mMarked) {
            view.setBackground(mMarkedBackground);
            mMarked = null;
        }
    }
}
