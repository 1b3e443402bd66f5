/*
 * Draws an overlay that grows as a filled circle, then plays one looping and one single-run Lottie
 * animation. startFrom sets the centre and starts the reveal; the reveal's end calls showCleaning,
 * which posts showComplete after CLEANING_MS. The cleaning flag is true from startFrom until
 * showComplete and is what canGoBack reports. release stops all three stages and must be called
 * when the view goes away.
 */
package qc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.braronor.launcher.R;

/**
 * The cleaning overlay of the uninstall-clean screen, hidden until startFrom: a disc grows from
 * the tapped point over the window, the cleaning animation plays, then the complete one. Its
 * cancel button stays at hand throughout; back waits until the cleaning animation is over.
 */
public class CleanView extends FrameLayout {
    /**
     * How long the circle takes to grow from radius 0 to the farthest corner.
     */
    private static final long REVEAL_MS = 400;
    /**
     * How long the looping cleaning animation plays before the complete one replaces it.
     */
    private static final long CLEANING_MS = 1500;

    /**
     * Fills the growing circle with the toolbox background colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LottieAnimationView animView;
    private final TextView statusView;
    /**
     * Held as one instance so that removeCallbacks in release matches the exact Runnable that
     * postDelayed queued.
     */
    private final Runnable showComplete = this::showComplete;
    private ValueAnimator revealAnimator;
    private float centerX;
    private float centerY;
    private float radius;
    /**
     * True from startFrom until showComplete; canGoBack returns its opposite.
     */
    private boolean cleaning;

    public CleanView(Context context) {
        super(context);
        // FrameLayout skips onDraw unless this flag is cleared, and without onDraw the circle
        // would never be drawn.
        setWillNotDraw(false);
        // Once shown, it takes the touches meant for the card beneath it.
        setClickable(true);
        paint.setColor(ContextCompat.getColor(context, R.color.toolbox_bg));
        inflate(context, R.layout.uninstall_clean_overlay, this);
        animView = findViewById(R.id.clean_anim);
        statusView = findViewById(R.id.clean_status);
        setVisibility(INVISIBLE);
    }

    /** Starts the overlay from the point (x, y) in window coordinates. */
    public void startFrom(int x, int y) {
        int[] location = new int[2];
        getLocationInWindow(location);
        // Converts the window point into this view's own coordinates, because onDraw draws in
        // those coordinates.
        centerX = x - location[0];
        centerY = y - location[1];
        // The distance to the farthest corner, so the finished circle covers the whole view.
        // Example: a 1080 x 1920 view with the point at (200, 300) gives hypot(880, 1620), about
        // 1843.6.
        float maxRadius = (float) Math.hypot(Math.max(centerX, getWidth() - centerX),
                Math.max(centerY, getHeight() - centerY));
        // Set before the reveal starts, so back is blocked during the reveal as well as during
        // cleaning.
        cleaning = true;
        setVisibility(VISIBLE);
        revealAnimator = ValueAnimator.ofFloat(0, maxRadius).setDuration(REVEAL_MS);
        revealAnimator.addUpdateListener(animation -> {
            // Each frame stores the new radius and redraws, which gives the growing circle.
            radius = (float) animation.getAnimatedValue();
            invalidate();
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also fires when the animator is cancelled; release removes the listeners
                // first so that a cancel does not start cleaning.
                showCleaning();
            }
        });
        revealAnimator.start();
    }

    private void showCleaning() {
        // The content is shown only now, once the circle covers the view.
        findViewById(R.id.clean_content).setVisibility(VISIBLE);
        statusView.setText(R.string.cleaning);
        animView.setAnimation("lottie/uninstall_clean_cleaning.json");
        // Loops until showComplete swaps in the other animation.
        animView.setRepeatCount(LottieDrawable.INFINITE);
        animView.playAnimation();
        // The complete step runs CLEANING_MS after the reveal ends.
        postDelayed(showComplete, CLEANING_MS);
    }

    private void showComplete() {
        cleaning = false;
        statusView.setText(R.string.complete);
        animView.setAnimation("lottie/uninstall_clean_complete.json");
        // A repeat count of 0 plays the complete animation once and stops on its last frame.
        animView.setRepeatCount(0);
        animView.playAnimation();
    }

    public boolean canGoBack() {
        return !cleaning;
    }

    public void release() {
        if (revealAnimator != null) {
            // Listeners are removed before cancel, because cancel still delivers onAnimationEnd.
            revealAnimator.removeAllListeners();
            revealAnimator.cancel();
        }
        // Drops a showComplete that may still be queued, so it cannot run after release.
        removeCallbacks(showComplete);
        animView.cancelAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before startFrom the radius is 0, so nothing is drawn.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
