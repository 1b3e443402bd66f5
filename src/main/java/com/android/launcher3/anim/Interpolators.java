/*
 * Shares animation curves; FAST_OUT_SLOW_IN speeds up quickly and eases into its end along a cubic
 * Bézier curve.
 */
package com.android.launcher3.anim;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** The launcher's animation curves. */
public class Interpolators {
    public static final Interpolator FAST_OUT_SLOW_IN = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
}
