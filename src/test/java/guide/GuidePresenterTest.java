/*
 * Checks the first-run guide. A fresh Launcher shows the guide with its continue button. Tapping
 * continue clears the runtime first-page flag, and once the ad step gives up the guide is removed
 * and the workspace shown. A second Launcher built afterwards sees the cleared flag and never adds
 * the guide.
 */
package guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class GuidePresenterTest {

    @Test
    public void aFirstStartShowsTheGuideUntilContinueAndALaterStartDoesNot() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // Two seconds of looper time let posted work add the guide.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(launcher.findViewById(R.id.continue_button));

        launcher.findViewById(R.id.continue_button).performClick();
        assertFalse(AppPrefs.getRuntimePrefs().isFirstPage());
        // No interstitial is filled: the guide goes once the load fails, before the 20 s retry limit.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The button is gone from the view tree, not merely hidden.
        assertNull(launcher.findViewById(R.id.continue_button));
        assertTrue(launcher.findViewById(R.id.workspace).isShown());

        // The flag cleared by continue persists across Launcher instances.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        assertNull(again.findViewById(R.id.continue_button));
    }
}
