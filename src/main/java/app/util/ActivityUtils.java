/*
 * Static helpers for activity lifecycle checks and back-press handling.
 */
package app.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Activity state helpers.
 */
public abstract class ActivityUtils {

    /** True for a missing, finishing or destroyed activity: one no longer fit to show anything. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Gives the back press to the activity's fragment back stack first. Returns true when a
     * stacked fragment was popped, so the activity stays.
     */
    public static boolean handleBackPress(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Once the state is saved, popBackStack would throw IllegalStateException, so the press is
        // left to the activity; an empty stack has nothing to pop.
        if (fm.isStateSaved() || fm.getBackStackEntryCount() == 0) {
            return false;
        }
        // Asynchronous: the fragment is removed on a later pass of the main thread, not before
        // this returns.
        fm.popBackStack();
        return true;
    }
}
