// Stand-in for MPAndroidChart (not served): the chart's animation phases, under the shortened names the app's renderer calls; this app starts no animation.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    /** The horizontal phase (getPhaseX): 1, the whole chart shown. */
    public float a() {
        return 1f;
    }

    /** The vertical phase (getPhaseY): 1, the whole chart shown. */
    public float b() {
        return 1f;
    }
}
