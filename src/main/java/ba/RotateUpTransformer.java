/*
 * Rotates each page about the middle of its bottom edge by 30 degrees per page of offset, while
 * the pager slides it sideways.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Rotate up" (PageEffects). */
public class RotateUpTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The page swings about the middle of its bottom edge.
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        // Example: position 1 gives 30 degrees and position -0.5 gives -15.
        page.setRotation(30f * position);
    }
}
