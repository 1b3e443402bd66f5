/*
 * The TRANSLATION_SHIFT property lets the single ObjectAnimator drive the shift, and
 * setTranslationShift turns it into translationY of mContent. The DragLayer feeds touches to the
 * controller methods. A down records the start, a move down past the slop starts a drag, later
 * moves update the shift and velocity, and an up either closes the sheet or springs it back.
 * handleClose animates to closed, and on success onCloseComplete removes the view from the drag
 * layer. mContent must be set before any shift is applied.
 */
package com.android.launcher3.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.Launcher;
import com.android.launcher3.anim.AnimationSuccessListener;
import com.android.launcher3.anim.Interpolators;

/**
 * A sheet that slides up from the bottom of the drag layer. mTranslationShift is 0 when fully
 * shown and 1 when moved down by its whole height. Dragging it down follows the finger; let go
 * past a third of its height (or flung down) it closes, else it springs back.
 */
public abstract class AbstractSlideInView extends AbstractFloatingView {
    protected static final float TRANSLATION_SHIFT_CLOSED = 1f;
    protected static final float TRANSLATION_SHIFT_OPENED = 0f;

    protected static final Property<AbstractSlideInView, Float> TRANSLATION_SHIFT =
            new Property<AbstractSlideInView, Float>(Float.class, "translationShift") {
                @Override
                public Float get(AbstractSlideInView view) {
                    return view.mTranslationShift;
                }

                @Override
                public void set(AbstractSlideInView view, Float value) {
                    view.setTranslationShift(value);
                }
            };

    protected final Launcher mLauncher;
    /**
     * Created with no values; each use sets its target values before starting, whether to close or
     * to spring back.
     */
    protected final ObjectAnimator mOpenCloseAnimator;
    protected View mContent;
    protected float mTranslationShift = TRANSLATION_SHIFT_CLOSED;
    protected boolean mNoIntercept;
    private final int mTouchSlop;
    private float mDownY;
    private float mVelocity;
    private long mLastMoveTime;
    private boolean mDragging;

    public AbstractSlideInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);
        mOpenCloseAnimator = ObjectAnimator.ofPropertyValuesHolder(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * For example, shift 0.25 with content 800 tall moves the content down by 200 px.
     */
    protected void setTranslationShift(float translationShift) {
        mTranslationShift = translationShift;
        mContent.setTranslationY(mTranslationShift * mContent.getHeight());
    }

    /** Takes over a touch that moves down past the touch slop, unless mNoIntercept is set. */
    @Override
    public boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        // Each down resets the gesture state, so a drag never carries over from an earlier touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mLastMoveTime = ev.getEventTime();
            mVelocity = 0;
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mNoIntercept
                && !mOpenCloseAnimator.isRunning() && ev.getY() - mDownY > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onControllerTouchEvent(MotionEvent ev) {
        // Returns true either way, so every touch offered to the sheet stops here instead of
        // reaching the drag layer's own handling.
        if (!mDragging && !onControllerInterceptTouchEvent(ev)) {
            return true;
        }
        // The shift is the drag distance over the content height, clamped to 0..1. Math.max(1, …)
        // avoids dividing by zero before layout. For example, a drag of 300 px on content 900 tall
        // gives a shift of 1/3.
        float shift = Math.min(1f, Math.max(0f, (ev.getY() - mDownY) / Math.max(1, mContent.getHeight())));
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Velocity is in shift per millisecond since the last move. Math.max(1, …) guards
            // against two events with the same time.
            mVelocity = (shift - mTranslationShift) / Math.max(1, ev.getEventTime() - mLastMoveTime);
            mLastMoveTime = ev.getEventTime();
            setTranslationShift(shift);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            // Flung: moving down faster than its whole height in half a second.
            if (shift > 1 / 3f || mVelocity > 1 / 500f) {
                close(true);
            } else {
                // The spring back sets no interpolator or duration, so it reuses whatever was last
                // set on the animator.
                mOpenCloseAnimator.setValues(
                        PropertyValuesHolder.ofFloat(TRANSLATION_SHIFT, TRANSLATION_SHIFT_OPENED));
                mOpenCloseAnimator.start();
            }
        }
        return true;
    }

    /**
     * An already closed sheet is left alone. An animated close requested while the animator is
     * running is ignored.
     */
    protected void handleClose(boolean animate, long defaultDuration) {
        if (!mIsOpen) {
            return;
        }
        if (!animate) {
            // Cancelled first, so a running animation cannot overwrite the shift after the jump.
            mOpenCloseAnimator.cancel();
            setTranslationShift(TRANSLATION_SHIFT_CLOSED);
            onCloseComplete();
            return;
        }
        if (mOpenCloseAnimator.isRunning()) {
            return;
        }
        mOpenCloseAnimator.setValues(
                PropertyValuesHolder.ofFloat(TRANSLATION_SHIFT, TRANSLATION_SHIFT_CLOSED));
        mOpenCloseAnimator.setInterpolator(Interpolators.FAST_OUT_SLOW_IN);
        mOpenCloseAnimator.setDuration(defaultDuration);
        mOpenCloseAnimator.addListener(new AnimationSuccessListener() {
            @Override
            public void onAnimationSuccess(Animator animator) {
                // Removed on success, so later runs of the shared animator do not call
                // onCloseComplete.
                mOpenCloseAnimator.removeListener(this);
                onCloseComplete();
            }
        });
        mOpenCloseAnimator.start();
    }

    /** Takes the closed sheet off the drag layer. */
    protected void onCloseComplete() {
        mIsOpen = false;
        // If a ColorScrim was built on this view, DragLayer.onViewRemoved drops it and redraws
        // here.
        mLauncher.getDragLayer().removeView(this);
    }
}
