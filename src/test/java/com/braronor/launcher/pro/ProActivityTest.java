/*
 * Checks that tapping upgrade on the Pro screen with no purchase leaves BillingManager reporting
 * not pro, keeps the screen open and shows the pro_unavailable toast.
 */
package com.braronor.launcher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braronor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {
    @Test
    public void upgradeLeavesTheUserUnpaid() {
        ProActivity activity = Robolectric.buildActivity(ProActivity.class).setup().get();
        activity.findViewById(R.id.pro_upgrade).performClick();
        // Without a purchase, the click leaves the pro state false.
        assertFalse(BillingManager.getInstance().isPro());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.pro_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
