/*
 * Holds each page at the pager's centre and turns it about the Y axis in proportion to its offset.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Flip" (PageEffects). */
public class FlipTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The page turns over about its vertical centre line; its back is not shown.
        page.setTranslationX(-position * page.getWidth());
        // Position 1 gives a half turn of 180 degrees; position -0.25 gives -45.
        page.setRotationY(180f * position);
        // At ±0.5 the page is edge-on at 90 degrees. Beyond that it would show mirrored, so it is
        // hidden.
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
