/*
 * Uses the same pivots as CubeInTransformer, on the edge facing the centre page, but turns the
 * opposite way.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Cube out" (PageEffects). */
public class CubeOutTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The pages are the outer faces of a cube turning by 90 degrees.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        // Example: at position -0.5 the left page turns -45 degrees about its right edge; at 0 it
        // lies flat.
        page.setRotationY(90f * position);
    }
}
