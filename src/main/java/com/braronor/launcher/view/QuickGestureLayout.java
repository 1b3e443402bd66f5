/*
 * Turns two-finger gestures on the home screen into GestureActionManager actions.
 * onInterceptTouchEvent takes over a multi-finger touch stream only in the NORMAL state with no
 * floating view open. onTouchEvent then feeds every event to a ScaleGestureDetector, for pinches,
 * and to a VelocityTracker, for vertical swipes. The shared gestureHandled flag lets each gesture
 * fire at most one action. It is reset when interception begins or when a second finger lands.
 */
package com.braronor.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;

import com.android.launcher3.InsettableFrameLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherState;

import gesture.GestureActionManager;

public class QuickGestureLayout extends InsettableFrameLayout {
    private final Launcher launcher;
    private final ScaleGestureDetector scaleDetector;
    private final VelocityTracker velocityTracker;
    /**
     * Set to true once an action has fired for the current gesture; both the pinch listener and
     * the swipe check read it.
     */
    private boolean gestureHandled;

    public QuickGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureHandled = false;
        launcher = Launcher.getLauncher(getContext());
        velocityTracker = VelocityTracker.obtain();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (gestureHandled)return true;
                // A pinch with a factor below 0.8 fires action 3, and above 1.2 fires action 4. In
                // between, super.onScale returns false, so the detector keeps building on the last
                // accepted span. A slow pinch from 1.0 through 0.9 to 0.79 therefore still fires
                // action 3.
                if (detector.getScaleFactor() < 0.8) {
                    GestureActionManager.getInstance().performAction(3);
                    gestureHandled = true;
                    return true;
                }
                if (detector.getScaleFactor() > 1.2) {
                    GestureActionManager.getInstance().performAction(4);
                    gestureHandled = true;
                    return true;
                }
                return super.onScale(detector);
            }
        });
    }

    /**
     * Interception happens only with more than one pointer, the NORMAL state and no floating view
     * open. Single-finger touches and other states fall through to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept multi-touch action to prevent child view from handling it
        if (ev.getPointerCount() > 1 && launcher.getStateManager().getState() == LauncherState.NORMAL && !launcher.hasOpenedFloatingView()) {
            gestureHandled = false; // Reset gesture handled status
            velocityTracker.clear(); // The tracker never sees this gesture's first touch
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    //手势反馈
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Handle touch events; a second finger starts a new gesture, wherever the first one landed
        if (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && e.getPointerCount() == 2) {
            gestureHandled = false;
            velocityTracker.clear();
        }
        scaleDetector.onTouchEvent(e);
        velocityTracker.addMovement(e);
        //判定是否是垂直手势
        if (!gestureHandled) {
            // Velocity is measured in pixels per 100 ms, so the threshold of 200 means 2000 px/s.
            velocityTracker.computeCurrentVelocity(100);
            // Velocities are kept per pointer id, not per index.
            double velocityY0 = velocityTracker.getYVelocity(e.getPointerId(0));
            double velocityY1 = e.getPointerCount() > 1 ? velocityTracker.getYVelocity(e.getPointerId(1)) : 0;
            // Both fingers must move at nearly the same speed, under 20 apart, and at least one
            // must pass 200. Speeds of 250 and 240 fire; 250 and -250 do not. With one pointer,
            // velocityY1 is 0, so the two tests exclude each other and nothing fires.
            if (Math.abs(velocityY0 - velocityY1) < 20) {
                if (Math.abs(velocityY0) > 200 || Math.abs(velocityY1) > 200) {
                    gestureHandled = true;
                    // The direction comes from the first pointer alone. A negative Y velocity is
                    // upward on screen and gives action 1; otherwise the action is 2.
                    if (velocityY0 < 0) {
                        //上滑
                        GestureActionManager.getInstance().performAction(1);
                    } else {
                        //下滑
                        GestureActionManager.getInstance().performAction(2);
                    }
                    return super.onTouchEvent(e);
                }
            }
        }
        return super.onTouchEvent(e);
    }
}
