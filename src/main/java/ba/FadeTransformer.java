/*
 * Keeps every page over the pager's centre by cancelling its slide, and fades it by its distance
 * from there.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Fade" (PageEffects). */
public class FadeTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The pages stay in place and cross-fade.
        page.setTranslationX(-position * page.getWidth());
        // Example: position 0.25 gives alpha 0.75, and any position at or beyond ±1 gives 0.
        page.setAlpha(1f - Math.min(1f, Math.abs(position)));
    }
}
