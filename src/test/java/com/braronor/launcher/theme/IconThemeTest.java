/*
 * Checks that IconTheme finds the installed test pack and that a launcher started with that pack
 * chosen draws its drawer icons from it. A mapped app gets the pack's solid icon, while an
 * unmapped app is drawn at the pack's scale over the pack's back. A second test checks that a
 * scale tag without a factor leaves the scale at 1.0 and still lets the appfilter items after it
 * be read.
 */
package com.braronor.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;

import com.android.launcher3.AppInfo;
import com.braronor.launcher.Launcher;
import com.braronor.launcher.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconThemeTest {

    /**
     * Looks up the app's bitmap in the launcher's all-apps list. If the app is missing, it throws
     * an AssertionError naming the component, so the test fails with a readable message.
     */
    private static Bitmap drawerIcon(Launcher launcher, ComponentName cn) {
        for (AppInfo info : launcher.getAppsList().getApps()) {
            if (info.componentName.equals(cn)) {
                return info.iconBitmap;
            }
        }
        throw new AssertionError(cn + " is not in the drawer");
    }

    @Test
    public void anInstalledPackIsFoundAndChoosingItThemesTheDrawerIcons() throws Exception {
        ComponentName mail = TestApps.install("com.example.mail", "Mail");
        ComponentName maps = TestApps.install("com.example.maps", "Maps");
        String pack = TestIconPack.install();
        List<ActivityInfo> packs = IconTheme.getLauncherActivities();
        // The test pack is the only installed package with an activity that carries the theme
        // category, so exactly one is expected.
        assertEquals(1, packs.size());
        assertEquals(pack, packs.get(0).packageName);

        // What the icon-pack settings page writes before it restarts the app.
        AppPrefs.getPrefs().setIconPack(pack);
        // Without this the launcher would open on its first-run page instead of starting the way
        // it does on a later launch.
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Bitmap mailIcon = drawerIcon(launcher, mail);
        // pack_mail is a solid MAIL_COLOR square, so the centre pixel of the themed Mail icon has
        // exactly that colour.
        assertEquals(TestIconPack.MAIL_COLOR, mailIcon.getPixel(mailIcon.getWidth() / 2, mailIcon.getHeight() / 2));
        // An app the pack does not map is shrunk to half onto the pack's back.
        Bitmap mapsIcon = drawerIcon(launcher, maps);
        // Pixel (2, 2) sits in a corner that the half-size Maps icon leaves uncovered.
        assertEquals(TestIconPack.BACK_COLOR, mapsIcon.getPixel(2, 2));
    }

    @Test
    public void aScaleWithoutAFactorKeepsTheRestOfTheAppfilter() throws Exception {
        // Builds the pack in a folder of its own, named "scale" once the non-word characters are
        // stripped.
        IconTheme theme = IconTheme.forPackage(TestIconPack.install("<scale/>"));
        assertEquals(1.0f, theme.scale, 0f);
        // The mail item comes after the scale tag in appfilter.xml, so finding its icon shows that
        // parsing went on past the bare tag.
        assertNotNull(theme.getIconFor(new ComponentName("com.example.mail", "com.example.mail.Main")));
    }
}
