package com.android.launcher3.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.Launcher;
import com.android.launcher3.anim.AnimationSuccessListener;
import com.android.launcher3.anim.Interpolators;

/**
 * A sheet that slides up from the bottom of the drag layer. mTranslationShift is 0 when fully
 * shown and 1 when moved down by its whole height.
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
    protected final ObjectAnimator mOpenCloseAnimator;
    protected View mContent;
    protected float mTranslationShift = TRANSLATION_SHIFT_CLOSED;
    protected boolean mNoIntercept;

    public AbstractSlideInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);
        mOpenCloseAnimator = ObjectAnimator.ofPropertyValuesHolder(this);
    }

    protected void setTranslationShift(float translationShift) {
        mTranslationShift = translationShift;
        mContent.setTranslationY(mTranslationShift * mContent.getHeight());
    }

    @Override
    public boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        return !mNoIntercept && super.onControllerInterceptTouchEvent(ev);
    }

    protected void handleClose(boolean animate, long defaultDuration) {
        if (!mIsOpen) {
            return;
        }
        if (!animate) {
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
                mOpenCloseAnimator.removeListener(this);
                onCloseComplete();
            }
        });
        mOpenCloseAnimator.start();
    }

    /** Takes the closed sheet off the drag layer. */
    protected void onCloseComplete() {
        mIsOpen = false;
        mLauncher.getDragLayer().removeView(this);
    }
}
