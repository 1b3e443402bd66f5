/*
 * Shrinks each page horizontally to nothing as it leaves the centre.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Accordion" (PageEffects). */
public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The page folds towards its outer edge.
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        // Example: at position -0.25 the scale is 0.75; at 1 or beyond it is 0.
        page.setScaleX(1f - Math.min(1f, Math.abs(position)));
    }
}
