/*
 * Robolectric tests of AdLoader when no ad network can fill. Every request must end in exactly one
 * onFailedToLoad, and any load callback fails the test at once. The first test starts the
 * Launcher, fires a native and an interstitial load and drains the main looper. It then checks
 * that SdkManager reports itself initialized and that each request got one failure reason. The
 * second test shadows the banner view and records what the view is told.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import com.applovin.mediation.ads.MaxAdView;
import com.braronor.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;

import adconfig.AdUnitIds;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /** Records how each request ended; any ad would be a fault, as no network has one. */
    private static class Recorder implements AdLoadListener {
        final List<String> failures = new ArrayList<>();

        @Override
        public void onLoaded(AdHolder holder) {
            fail("loaded " + holder);
        }

        @Override
        public void onInsertLoaded(InterstitialReadyCallback ad) {
            fail("loaded " + ad);
        }

        @Override
        public void onFailedToLoad(String reason) {
            failures.add(reason);
        }
    }

    /**
     * Adds only the NativeAdLoadListener type, so the native request gets a listener of that
     * interface that records failures like the base class.
     */
    private static class NativeRecorder extends Recorder implements NativeAdLoadListener {
    }

    @Test
    public void loadsStartTheSdksAndEndInFailureAfterBothNetworks() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        Recorder nativeAd = new NativeRecorder();
        Recorder insertAd = new Recorder();
        AdLoader.load(launcher, AdUnitIds.getNativeId(), nativeAd);
        AdLoader.load(launcher, AdUnitIds.getInterstitialId(), insertAd);
        // Runs the main-looper work queued by both loads, so the asserts below see how the loads
        // ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkManager.isInitialized());

        // AppLovin MAX said no fill, then AdMob did: only then is the caller told, once.
        assertEquals(List.of("admob-native:3"), nativeAd.failures);
        assertEquals(List.of("admob-insert:3"), insertAd.failures);
    }

    /** Records what the AppLovin banner view is told. */
    @Implements(MaxAdView.class)
    public static class RecordingBanner extends ShadowViewGroup {
        /**
         * Static, so the shadow instance that Robolectric creates and the test body read the same
         * list.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void setLocalExtraParameter(String key, Object value) {
            calls.add(key + "=" + value);
        }

        @Implementation
        protected void destroy() {
            calls.add("destroy");
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi", shadows = RecordingBanner.class)
    public void aBannerOfAGivenWidthIsAskedForInDpAndReleasedWhenNotFilled() {
        AdItem banner = new AdItem("banner", 0);
        // Under the xxhdpi qualifier a 320 width would be 960 px, so the expected extra of 320
        // shows the width is passed in dp.
        banner.adSize = new Point(320, 50);
        Recorder recorder = new Recorder();
        AdLoader.loadBanner(RuntimeEnvironment.getApplication(), banner, recorder);
        shadowOf(Looper.getMainLooper()).idle();

        // The order is checked too: the width extra is set before the view is destroyed after the
        // failed load.
        assertEquals(List.of("adaptive_banner_width=320", "destroy"), RecordingBanner.calls);
        assertEquals(List.of("admob-banner:3"), recorder.failures);
    }
}
