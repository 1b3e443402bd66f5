/*
 * Resets the page to its untouched state on every scroll step, so pages move only with the pager's
 * own sliding and nothing set by another effect remains.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Default" (PageEffects). */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Plain sliding: whatever another effect set is undone.
        page.setTranslationX(0f);
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationY(0f);
    }
}
