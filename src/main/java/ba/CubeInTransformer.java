/*
 * Rotates each page about a vertical axis on the edge facing the centre page.
 */
package ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page effect "Cube in" (PageEffects). */
public class CubeInTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The pages are the inner faces of a cube turning by 90 degrees.
        page.setPivotX(position > 0 ? 0 : page.getWidth());
        page.setPivotY(page.getHeight() / 2f);
        // Example: at position 0.5 the right page turns -45 degrees; at 1 it is edge-on at -90.
        page.setRotationY(-90f * position);
    }
}
