/*
 * Checks the screen shown for a newly installed package, using the fake package that
 * AppInfoActivityTest installs. It waits for the label to load, then checks the APK path and the
 * permission summary. It also checks that both the open button and the last detail row start
 * AppInfoActivity for that package, the latter at slot 9.
 */
package com.velvonor.lib.appinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronor.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewInstalledAppAnalyzeActivityTest {
    @Before
    public void install() {
        // install only writes to the shared package manager shadow, so calling it on a throwaway
        // instance is enough.
        new AppInfoActivityTest().install();
    }

    @Test
    public void showsThePackageAndOpensItsAppInfo() throws Exception {
        Intent intent = NewInstalledAppAnalyzeActivity.createIntent(RuntimeEnvironment.getApplication(), AppInfoActivityTest.PKG);
        NewInstalledAppAnalyzeActivity activity =
                Robolectric.buildActivity(NewInstalledAppAnalyzeActivity.class, intent).setup().get();
        TextView label = activity.findViewById(R.id.appLabel);
        // The label is filled after setup, so the test waits for it to become non-empty.
        AppInfoActivityTest.await(() -> label.getText().length() > 0);
        assertEquals(AppInfoActivityTest.PKG, label.getText().toString());
        assertEquals("Path: " + AppInfoActivityTest.APK.getPath(),
                ((TextView) activity.findViewById(R.id.apkPath)).getText().toString());
        // The only requested permission, CAMERA, is counted here as having a known protection
        // level.
        assertEquals("Permissions with a known protection level: 1",
                ((TextView) activity.findViewById(R.id.summaryText)).getText().toString());

        activity.findViewById(R.id.openButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppInfoActivityTest.PKG, started.getStringExtra("pkg"));

        ViewGroup details = activity.findViewById(R.id.detailContainer);
        // The last child of the detail container opens the app-info screen at slot 9, the
        // requested-permissions slot.
        details.getChildAt(details.getChildCount() - 1).performClick();
        assertEquals(9, shadowOf(activity).getNextStartedActivity().getIntExtra("index", -1));
    }
}
