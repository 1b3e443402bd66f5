/*
 * Remembers the last insets in mInsets. setInsets hands each child the new insets together with
 * the old ones, then stores the new ones. Children that are not Insettable therefore get only the
 * difference added to their margins, so repeated calls do not pile up.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that passes the system-bar insets on: Insettable children get them, the others have
 * their margins moved by the change since the last insets.
 */
public class InsettableFrameLayout extends FrameLayout implements Insettable {
    protected final Rect mInsets = new Rect();

    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameLayoutChildInsets(View child, Rect newInsets, Rect oldInsets) {
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(newInsets);
        } else {
            // The cast relies on the child holding FrameLayout.LayoutParams, as children of this
            // frame do.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Example: a top inset going from 24 to 32 px adds 8 to topMargin, and going back to
            // 24 takes it off again.
            lp.topMargin += newInsets.top - oldInsets.top;
            lp.leftMargin += newInsets.left - oldInsets.left;
            lp.rightMargin += newInsets.right - oldInsets.right;
            lp.bottomMargin += newInsets.bottom - oldInsets.bottom;
            child.setLayoutParams(lp);
        }
    }

    @Override
    public void setInsets(Rect insets) {
        for (int i = 0; i < getChildCount(); i++) {
            setFrameLayoutChildInsets(getChildAt(i), insets, mInsets);
        }
        // Stored after the loop, which needs the previous insets as its baseline.
        mInsets.set(insets);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A view added later, such as a sheet, gets the current insets at once.
        if (isAttachedToWindow()) {
            // An empty old rectangle adds the whole current inset to the new child's margins, as
            // if it had none before.
            setFrameLayoutChildInsets(child, mInsets, new Rect());
        }
    }
}
