/*
 * Enlarges and fades a page by its distance from the centre, leaving the pager's sliding as it is.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Zoom out" (PageEffects). */
public class ZoomOutTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // A page leaving grows and fades.
        float scale = 1f + Math.min(1f, Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - Math.min(1f, Math.abs(position)));
    }
}
