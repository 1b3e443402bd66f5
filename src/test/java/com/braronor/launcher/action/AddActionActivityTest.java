/*
 * Checks that picking an app in the action picker returns it to the caller as an intent URI. The
 * test installs a Mail app, starts the home screen, opens the picker with the intent that
 * createIntent builds, taps the Mail row and reads the result extra back through Intent.parseUri.
 */
package com.braronor.launcher.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AddActionActivityTest {

    @Test
    public void aPickedAppGoesBackAsTheIntentUriTheSettingsPagesRead() throws Exception {
        ComponentName mail = TestApps.install("com.example.mail", "Mail");
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        // The home screen is built first and passed to createIntent as the context the picker
        // intent is made from.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Activity picker = Robolectric.buildActivity(AddActionActivity.class,
                AddActionActivity.createIntent(launcher, "Add", 1, 0)).setup().visible().get();
        // The first child of the container holds one row per app, and each row is identified by
        // its android.R.id.title text.
        ViewGroup apps = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView title = apps.getChildAt(i).findViewById(android.R.id.title);
            // Every row titled Mail is clicked, because the loop goes on after a match.
            if ("Mail".contentEquals(title.getText())) {
                apps.getChildAt(i).performClick();
            }
        }

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String uri = shadowOf(picker).getResultIntent().getStringExtra("chosen_app");
        // The extra is a string in Intent URI form, so parsing it with flags 0 gives back the
        // component installed at the start.
        assertEquals(mail, Intent.parseUri(uri, 0).getComponent());
    }
}
