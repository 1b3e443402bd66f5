/*
 * Decides whether the home screen may turn by default, from the screen's shortest side in dp.
 */
package com.android.launcher3.states;

import android.content.res.Resources;

/** Whether the home screen turns with the device. */
public class RotationHelper {

    /** Large screens (600dp and wider on their short side) turn unless the user says no. */
    public static boolean getAllowRotationDefaultValue() {
        Resources res = Resources.getSystem();
        // Taking the smaller of width and height gives the short side in either orientation. For
        // example, 1200×1920 px at density 2 is 600 dp, so rotation is allowed.
        float smallestWidthDp = Math.min(res.getDisplayMetrics().widthPixels,
                res.getDisplayMetrics().heightPixels) / res.getDisplayMetrics().density;
        return smallestWidthDp >= 600;
    }
}
