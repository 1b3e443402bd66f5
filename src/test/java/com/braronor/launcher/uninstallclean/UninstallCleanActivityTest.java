/*
 * Checks the screen that clears what an uninstalled app left behind. Files are planted in the
 * cache and under external storage, the screen is started through its start method, and it is then
 * built from the intent the application recorded. The first test checks three things: back is held
 * while cleaning runs, only the named package's files go, and back finishes the screen once
 * cleaning completes. The second test checks that an empty package name closes the screen during
 * setup.
 */
package com.braronor.launcher.uninstallclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.FileToolsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The screen that clears what an uninstalled app left, started the way its start() starts it. */
@RunWith(RobolectricTestRunner.class)
public class UninstallCleanActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void cleanDeletesTheLeftOversAndBackWaitsForTheEnd() throws Exception {
        String pkg = "com.example.gone";
        // The icon file is named after the package and written as a real PNG, so the screen can
        // decode and show it.
        File icon = new File(app.getCacheDir(), pkg);
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This is the package's own data folder. The wait below requires the whole
        // Android/data/<pkg> folder to be gone, not just this one file.
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/files/save.dat");
        data.getParentFile().mkdirs();
        assertTrue(data.createNewFile());
        // A file of another package that must survive, proving that only the named package is
        // cleared.
        File other = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.kept/a");
        other.getParentFile().mkdirs();
        assertTrue(other.createNewFile());

        UninstallCleanActivity.start(app, pkg, "Gone", 2048);
        // Because start is called with the application context, the started intent is read from
        // the application's shadow.
        UninstallCleanActivity activity = Robolectric.buildActivity(UninstallCleanActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("Gone", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The size argument of 2048 bytes must be shown as 2.00 KB.
        assertEquals("2.00 KB", ((TextView) activity.findViewById(R.id.size)).getText().toString());
        ImageView iconView = activity.findViewById(R.id.icon);
        // The icon is set after the activity is built, so the test waits until the ImageView has a
        // drawable.
        FileToolsTest.runUntil(() -> iconView.getDrawable() != null);

        activity.findViewById(R.id.cleanButton).performClick();
        // Back pressed right after starting the clean must not finish the screen while cleaning
        // runs.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TextView status = activity.findViewById(R.id.clean_status);
        // Waits until three things hold at once: the status shows the complete string, the icon
        // file is deleted, and the package folder (the parent of files) no longer exists.
        FileToolsTest.runUntil(() -> activity.getString(R.string.complete).equals(status.getText().toString())
                && !icon.exists() && !data.getParentFile().getParentFile().exists());
        assertTrue(other.exists());
        activity.onBackPressed();
        // Once cleaning is complete, back does finish the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPackageTheScreenCloses() {
        // An empty package name makes the screen finish during setup.
        UninstallCleanActivity.start(app, "", "Gone", 1);
        UninstallCleanActivity activity = Robolectric.buildActivity(UninstallCleanActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
