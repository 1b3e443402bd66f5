/*
 * Takes the system bar insets from the window and passes them on to the layout through setInsets.
 * On each touch it asks the launcher for the top open floating view. A down outside that view
 * closes it and consumes the touch; otherwise the view's controller methods get the first chance
 * at the gesture. The layer also draws a ColorScrim just before the child the scrim belongs to,
 * and forgets the scrim when that child is removed.
 */
package com.android.launcher3.dragndrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.InsettableFrameLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.graphics.ColorScrim;

/**
 * The home screen's root: it lays out the content around the system bars and holds the floating
 * views (sheets, popups) above it. A touch outside the top floating view closes it.
 */
public class DragLayer extends InsettableFrameLayout {
    private final Rect mHitRect = new Rect();
    private ColorScrim mScrim;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Only the system window insets are used. The insets are returned unchanged, so children
        // see them as well.
        setInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        return insets;
    }

    /**
     * view must be a descendant of this layer, or offsetDescendantRectToMyCoords throws. The
     * offset uses layout positions only, so translationY is added to follow a sheet that has slid.
     * For example, a sheet laid out at top 400 and moved down by 300 is hit from y 700.
     */
    public boolean isEventOverView(View view, MotionEvent ev) {
        mHitRect.set(0, 0, view.getWidth(), view.getHeight());
        offsetDescendantRectToMyCoords(view, mHitRect);
        mHitRect.offset(0, Math.round(view.getTranslationY()));
        return mHitRect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Launcher launcher = Launcher.getLauncher(getContext());
        // If the context yields no Launcher, no floating view is consulted and the normal
        // frame-layout handling applies.
        AbstractFloatingView topView = launcher == null ? null : AbstractFloatingView.getTopOpenView(launcher);
        if (topView != null) {
            // close(true) animates the close. Returning true takes the gesture, so the down never
            // reaches the content underneath.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && !isEventOverView(topView, ev)) {
                topView.close(true);
                return true;
            }
            // Reached for a down inside the view and for every later event. The view decides
            // whether to take the gesture, for example a drag on a sheet.
            if (topView.onControllerInterceptTouchEvent(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Launcher launcher = Launcher.getLauncher(getContext());
        AbstractFloatingView topView = launcher == null ? null : AbstractFloatingView.getTopOpenView(launcher);
        // The top floating view gets the first refusal. Only when it declines does the frame
        // layout handle the event.
        return (topView != null && topView.onControllerTouchEvent(ev)) || super.onTouchEvent(ev);
    }

    /** The scrim drawn just below its view. */
    public void setScrim(ColorScrim scrim) {
        mScrim = scrim;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Drawn before super.drawChild, so the scrim lies under its own view but over the children
        // drawn earlier.
        if (mScrim != null && mScrim.getView() == child) {
            mScrim.draw(canvas);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // The scrim is dropped together with its view. invalidate erases the colour it last
        // painted.
        if (mScrim != null && mScrim.getView() == child) {
            mScrim = null;
            invalidate();
        }
    }
}
