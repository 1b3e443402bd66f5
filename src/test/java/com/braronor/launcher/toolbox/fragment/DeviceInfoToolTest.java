/*
 * Opens ToolDeviceInfoFragment in ToolboxActivity and checks every field it fills in against the
 * device Robolectric simulates. That device runs SDK 35 (Android 15) on a 320 by 470 pixel mdpi
 * screen in portrait. The test also checks the width given to each info row.
 */
package com.braronor.launcher.toolbox.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.ToolboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device-info tool, opened in ToolboxActivity the way the toolbox opens it, on Robolectric's device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoToolTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePagesShowTheDevicesModelAndroidVersionAndDisplay() {
        ToolboxActivity activity = Robolectric.buildActivity(ToolboxActivity.class, ToolboxActivity.createIntent(
                RuntimeEnvironment.getApplication(), ToolDeviceInfoFragment.class, null)).setup().get();
        assertEquals(Build.MODEL, text(activity, R.id.model));
        assertEquals(Build.MANUFACTURER, text(activity, R.id.manufacturer));
        // These values follow from the SDK level Robolectric runs the test on: level 35 is release
        // 15, VANILLA_ICE_CREAM.
        assertEquals("35", text(activity, R.id.sdk));
        assertEquals("15", text(activity, R.id.release));
        assertEquals("VANILLA_ICE_CREAM", text(activity, R.id.sdkName));
        assertEquals("Android 15", text(activity, R.id.codename));
        assertEquals("Android version: 15", text(activity, R.id.apiDetail));

        // At density 1.0 (160 dpi, mdpi), 320 pixels is 320 dp.
        assertEquals("320 * 470 pixels", text(activity, R.id.resolution));
        assertEquals("Normal", text(activity, R.id.screenSize));
        assertEquals("Portrait", text(activity, R.id.orientation));
        assertEquals("160 dpi", text(activity, R.id.densityDpi));
        assertEquals("mdpi", text(activity, R.id.displayBucket));
        assertEquals("1.0", text(activity, R.id.density));
        assertEquals("320 dp", text(activity, R.id.widthDp));
        // Each row takes four fifths of the width.
        assertEquals(256, ((ViewGroup) activity.findViewById(R.id.infoContainer)).getChildAt(0).getLayoutParams().width);
    }
}
