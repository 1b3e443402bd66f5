package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    @Test
    public void seesWhatTheSettingsScreensWrite() {
        AppPrefs prefs = AppPrefs.getInstance();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.braronor.launcher.prefs", Context.MODE_PRIVATE)
                .edit().putInt(AppPrefs.PrefKeys.keyColumnCount, 6).putBoolean("pref_privacy_mode", true).commit();
        assertEquals(6, prefs.columnCount);
        assertTrue(prefs.privacyMode);
    }
}
