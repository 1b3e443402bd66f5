/*
 * Base for views placed as children of the launcher's drag layer. Subclasses keep mIsOpen and do
 * the closing in handleClose; close is final, so every close goes through that hook. The static
 * helpers walk the drag layer's children from last to first to find or close open views, and do
 * nothing while the launcher has no drag layer. By default touches are ignored, and back closes
 * with animation and reports the press as handled.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.launcher3.dragndrop.DragLayer;

/** A view that floats over the home screen in the drag layer, such as a sheet or a popup. */
public abstract class AbstractFloatingView extends LinearLayout {
    /**
     * Set only by subclasses. The static helpers read it through isOpen, so views still attached
     * but closed are skipped.
     */
    protected boolean mIsOpen;

    public AbstractFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void close(boolean animate) {
        handleClose(animate);
    }

    protected abstract void handleClose(boolean animate);

    public abstract void logActionCommand(int command);

    public final boolean isOpen() {
        return mIsOpen;
    }

    protected abstract boolean isOfType(int type);

    /** Back closes the view. */
    public boolean onBackPressed() {
        close(true);
        return true;
    }

    /** True when the view takes over a touch that starts over the drag layer. */
    public boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /** Gets the rest of a touch it took over, and a touch over it that no child took. */
    public boolean onControllerTouchEvent(MotionEvent ev) {
        return false;
    }

    /** The topmost open floating view, or null. */
    public static AbstractFloatingView getTopOpenView(Launcher launcher) {
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return null;
        }
        // Later children draw over earlier ones, so the first open view found from the end is the
        // one on top.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView && ((AbstractFloatingView) child).isOpen()) {
                return (AbstractFloatingView) child;
            }
        }
        return null;
    }

    public static void closeAllOpenViews(Launcher launcher) {
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return;
        }
        // Walking from the end keeps the remaining indices valid if a close removes its view from
        // the drag layer right away.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView && ((AbstractFloatingView) child).isOpen()) {
                ((AbstractFloatingView) child).close(true);
            }
        }
    }
}
