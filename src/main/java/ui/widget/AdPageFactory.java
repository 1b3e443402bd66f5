package ui.widget;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import ba.c_2;
import ba.d_2;
import ba.e_2;
import ba.f_2;
import ba.g_2;
import ba.h_2;
import ba.i_2;
import ba.j_2;
import ba.k_2;
import ba.l_2;

import com.braronor.launcher.base.LauncherApp;

import java.util.Arrays;
import java.util.List;

import prefs.AppPrefs;
import com.braronor.launcher.R;

/**
 * A position in adTypes is what gets stored as the selected index. Reordering entries changes what
 * a saved index points at.
 */
public abstract class AdPageFactory {

    public static final List<AdType> adTypes;

    static {
        // Titles are resolved once, when the class loads, so the application context must be
        // available by then.
        Context context = LauncherApp.getContext();
        adTypes = Arrays.asList(
                new AdType(context.getString(R.string.V3), e_2.class),
                new AdType(context.getString(R.string.y0), ba.b_2.class),
                new AdType(context.getString(R.string.z0), c_2.class),
                new AdType(context.getString(R.string.A0), d_2.class),
                new AdType(context.getString(R.string.B0), f_2.class),
                new AdType(context.getString(R.string.C0), g_2.class),
                new AdType(context.getString(R.string.D0), h_2.class),
                new AdType(context.getString(R.string.E0), i_2.class),
                new AdType(context.getString(R.string.F0), j_2.class),
                new AdType(context.getString(R.string.H0), k_2.class),
                new AdType(context.getString(R.string.G0), l_2.class)
        );
    }

    public static ViewPager.PageTransformer createSelectedListener() {
        try {
            // Reflective creation needs an accessible no-argument constructor. If creation fails,
            // an e_2 instance is returned instead.
            Class<?> aClass = adTypes.get(getSelectedIndex()).adClass;
            return (ViewPager.PageTransformer) aClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            return new e_2();
        }
    }

    public static int getSelectedIndex() {
        return AppPrefs.getRuntimePrefs().getEffectsCode();
    }

    public static ViewPager.PageTransformer createListener(int pos) {
        // Positions outside the list give an e_2 instance rather than an exception.
        if (pos >= 0 && pos < adTypes.size()) {
            try {
                Class<?> aClass = adTypes.get(pos).adClass;
                return (ViewPager.PageTransformer) aClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                return new e_2();
            }
        }
        return new e_2();
    }

    public static void setSelectedIndex(int selectedIndex) {
        // Out-of-range values are ignored, and the stored index is left as it was.
        if (selectedIndex >= 0 && selectedIndex < adTypes.size()) {
            AppPrefs.getRuntimePrefs().setEffectsCode(selectedIndex);
        }
    }


    public static class AdType {
        public final String title;
        public final Class adClass;

        AdType(String title, Class adClass) {
            this.title = title;
            this.adClass = adClass;
        }
    }
}
