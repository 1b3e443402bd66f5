/*
 * Pages to the right of the current one stay pinned under it and shrink by up to a fifth. The
 * current page and those to its left slide normally.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Stack" (PageEffects). */
public class StackTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The next page stays in place under the current one, which slides off over it.
        page.setTranslationX(position > 0 ? -position * page.getWidth() : 0f);
        // Example: position 0.5 gives scale 0.9, and position 1 or more gives 0.8.
        float scale = position > 0 ? 1f - Math.min(1f, position) * 0.2f : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
