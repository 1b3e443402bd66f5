/*
 * Registers launchable activities with Robolectric's ShadowPackageManager so that launcher queries
 * find them.
 */
package com.braronor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Launchable apps in Robolectric's package manager. */
public final class TestApps {
    private TestApps() {
    }

    /** Installs an app with one launcher activity, pkg/.Main, labelled label. */
    public static ComponentName install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        // For a component already added, this returns the existing entry, so installing a package
        // again only relabels it.
        ActivityInfo ai = pm.addActivityIfNotPresent(cn);
        ai.nonLocalizedLabel = label;
        pm.addOrUpdateActivity(ai);
        // The MAIN and LAUNCHER filter is what makes the activity appear in launcher queries.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        return cn;
    }
}
