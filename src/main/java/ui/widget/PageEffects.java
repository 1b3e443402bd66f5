/*
 * Keeps a fixed list of page transitions, each a title and a ViewPager.PageTransformer class, and
 * builds transformers from it by reflection. The selected position is stored in the runtime prefs
 * through getSelectedIndex and setSelectedIndex, and createSelectedTransformer combines the two.
 * Each create call returns a new instance.
 */
package ui.widget;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import ba.CubeInTransformer;
import ba.CubeOutTransformer;
import ba.FlipTransformer;
import ba.DefaultTransformer;
import ba.ZoomInTransformer;
import ba.ZoomOutTransformer;
import ba.RotateUpTransformer;
import ba.RotateDownTransformer;
import ba.StackTransformer;
import ba.AccordionTransformer;
import ba.FadeTransformer;

import com.braronor.launcher.base.LauncherApp;

import java.util.Arrays;
import java.util.List;

import prefs.AppPrefs;
import com.braronor.launcher.R;

/**
 * A position in effects is what gets stored as the selected index. Reordering entries changes what
 * a saved index points at.
 */
public abstract class PageEffects {

    /**
     * Built once in the static block. Arrays.asList gives a list of fixed size, so entries cannot
     * be added or removed.
     */
    public static final List<PageEffect> effects;

    static {
        // Titles are resolved once, when the class loads, so the application context must be
        // available by then.
        Context context = LauncherApp.getContext();
        // Index 0 is DefaultTransformer, the same class every fallback in this class returns.
        effects = Arrays.asList(
                new PageEffect(context.getString(R.string.V3), DefaultTransformer.class),
                new PageEffect(context.getString(R.string.y0), CubeInTransformer.class),
                new PageEffect(context.getString(R.string.z0), CubeOutTransformer.class),
                new PageEffect(context.getString(R.string.A0), FlipTransformer.class),
                new PageEffect(context.getString(R.string.B0), ZoomInTransformer.class),
                new PageEffect(context.getString(R.string.C0), ZoomOutTransformer.class),
                new PageEffect(context.getString(R.string.D0), RotateUpTransformer.class),
                new PageEffect(context.getString(R.string.E0), RotateDownTransformer.class),
                new PageEffect(context.getString(R.string.F0), StackTransformer.class),
                new PageEffect(context.getString(R.string.H0), AccordionTransformer.class),
                new PageEffect(context.getString(R.string.G0), FadeTransformer.class)
        );
    }

    public static ViewPager.PageTransformer createSelectedTransformer() {
        try {
            // Reflective creation needs an accessible no-argument constructor. If creation fails,
            // a DefaultTransformer instance is returned instead.
            Class<?> transformerClass = effects.get(getSelectedIndex()).transformerClass;
            // newInstance calls the no-argument constructor, so each call gives a new transformer.
            return (ViewPager.PageTransformer) transformerClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            return new DefaultTransformer();
        }
    }

    public static int getSelectedIndex() {
        // Read from the prefs on every call, so a change made by setSelectedIndex shows at once.
        return AppPrefs.getRuntimePrefs().getEffectsCode();
    }

    public static ViewPager.PageTransformer createTransformer(int pos) {
        // Positions outside the list give a DefaultTransformer instance rather than an exception.
        if (pos >= 0 && pos < effects.size()) {
            try {
                Class<?> transformerClass = effects.get(pos).transformerClass;
                // Same reflective creation as createSelectedTransformer, but for any position.
                return (ViewPager.PageTransformer) transformerClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                return new DefaultTransformer();
            }
        }
        return new DefaultTransformer();
    }

    public static void setSelectedIndex(int selectedIndex) {
        // Out-of-range values are ignored, and the stored index is left as it was.
        if (selectedIndex >= 0 && selectedIndex < effects.size()) {
            // Stores the index, not the title or class, so the entry order must stay fixed.
            AppPrefs.getRuntimePrefs().setEffectsCode(selectedIndex);
        }
    }


    /**
     * One entry in the list: the title shown for it and the class that is built.
     */
    public static class PageEffect {
        public final String title;
        /**
         * A raw Class, cast to PageTransformer only after it has been built.
         */
        public final Class transformerClass;

        /**
         * Package-private, so entries can only be created from inside this package.
         */
        PageEffect(String title, Class transformerClass) {
            this.title = title;
            this.transformerClass = transformerClass;
        }
    }
}
