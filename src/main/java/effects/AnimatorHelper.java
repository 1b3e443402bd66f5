/*
 * A bare View placed over the icons that serves as the target point for animateOut. Each call
 * builds a 600 ms animator that pulls one icon to this view's centre while it shrinks and fades to
 * nothing. Started animators stay in running until they end, so reset can cancel those still
 * playing.
 */
package effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the icon area and draws each icon out into its centre: the icon shrinks, fades and moves
 * to the middle of this view.
 */
public class AnimatorHelper extends View {
    private final List<Animator> running = new ArrayList<>();

    public AnimatorHelper(Context context) {
        super(context);
    }

    /** Stops the icons still on their way out. */
    public void reset() {
        // Iterates a copy because cancel ends each animator, and the end listener removes it from
        // running during the loop.
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
    }

    /** Starts the icon's way out; the returned animator is already running. */
    public Animator animateOut(View icon) {
        // Both centres are in parent coordinates, so the icon and this view need the same parent.
        // Example: this view at left 0 and width 400 has centre 200; an icon at left 300 and width
        // 40 has centre 320, so dx is -120.
        float dx = getLeft() + getWidth() / 2f - (icon.getLeft() + icon.getWidth() / 2f);
        float dy = getTop() + getHeight() / 2f - (icon.getTop() + icon.getHeight() / 2f);
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(icon,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dx),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, dy),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f));
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on cancel as well as on a normal end, so finished animators never stay in
                // the list.
                running.remove(animation);
            }
        });
        running.add(animator);
        animator.start();
        return animator;
    }
}
