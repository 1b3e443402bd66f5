/*
 * Takes a drawn gesture, matches it against the gesture library, and runs the named action when a
 * prediction scores well enough. show fades out and enlarges the drawer view set through
 * setLauncherDrawer while the overlay fades in; hiding reverses this and then sets the inner
 * gesture container to GONE. A recognised gesture's action runs only after the hide animation
 * ends. setLauncherDrawer must be called before show or hide.
 */
package com.braronor.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.InsettableFrameLayout;
import com.android.launcher3.Launcher;
import com.braronor.launcher.settings.SettingsActivity;
import com.braronor.launcher.settings.fragment.GesturePatternFragment;

import gestures.GestureManager;
import com.braronor.launcher.R;

public class GestureOverlayContainer extends InsettableFrameLayout implements View.OnClickListener {
    private final Launcher launcher;
    private GestureOverlayView gestureView;
    private View settingsButton;
    private View launcherDrawer;
    private GestureManager gestureLibrary = GestureManager.getInstance();

    public GestureOverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = Launcher.getLauncher(getContext());
    }

    private void onGesturePerformed(GestureOverlayView view, Gesture gesture) {
        double bestScore = -1;
        Prediction bestMatch = null;
        for (Prediction prediction : gestureLibrary.recognize(gesture)) {
            // Keeps the highest prediction scoring above 2.0; e.g. scores 1.5, 3.2 and 2.8 pick
            // 3.2, and if every score is 2.0 or less there is no match.
            if (prediction.score > 2.0 && prediction.score > bestScore) {
                bestScore = prediction.score;
                bestMatch = prediction;
            }
        }

        if (bestMatch == null) {
            Toast.makeText(launcher, R.string.gesture_not_recognized, Toast.LENGTH_SHORT).show();
        } else {
            final String name = bestMatch.name;
            // The action is looked up by the prediction's name and runs once the fade-out
            // completes.
            hideThen(() -> GestureManager.performAction(launcher, name));
        }
    }

    public void hide() {
        hideThen(null);
    }

    public void hideThen(final Runnable endAction) {
        // The drawer is returned to full opacity and normal scale at the same time as the overlay
        // fades.
        launcherDrawer.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setDuration(200)
                .start();
        // On end only the inner gesture_container becomes GONE; the overlay itself stays VISIBLE
        // at alpha 0.
        animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                findViewById(R.id.gesture_container).setVisibility(GONE);
                if (endAction != null) {
                    endAction.run();
                }
            }
        }).start();
    }

    public boolean isShowing() {
        // Checks alpha as well as visibility, because hiding leaves this view VISIBLE with alpha
        // 0.
        return getVisibility() == VISIBLE && getAlpha() > 0;
    }

    public void show() {
        launcherDrawer.animate()
                .alpha(0)
                .scaleX(1.08f)
                .scaleY(1.08f)
                .setDuration(200)
                .start();
        animate().alpha(1).setListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                // Visibility is turned on when the fade starts, so the fade-in can be seen.
                GestureOverlayContainer.this.setVisibility(VISIBLE);
            }
        }).start();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            hide();
        } else if (v.getId() == R.id.gesture_settings) {
            Intent settings = new Intent(getContext(), SettingsActivity.class);
            settings.putExtra("fragment", GesturePatternFragment.class.getName());
            // The launch animation starts from the settings button's bounds.
            launcher.startActivity(settings, launcher.getActivityLaunchOptionsAsBundle(settingsButton));
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.close).setOnClickListener(this);
        settingsButton = findViewById(R.id.gesture_settings);
        settingsButton.setOnClickListener(this);
        gestureView = findViewById(R.id.gesture_overlay);
        gestureView.addOnGesturePerformedListener((view, gesture) -> onGesturePerformed(view, gesture));
    }

    public void setLauncherDrawer(View launcherDrawer) {
        this.launcherDrawer = launcherDrawer;
    }
}
