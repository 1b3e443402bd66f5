package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braronor.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkManager.isInitialized());

        // AppLovin MAX said no fill, then AdMob did: only then is the caller told, once.
        assertEquals(List.of("admob-native:3"), nativeAd.failures);
        assertEquals(List.of("admob-insert:3"), insertAd.failures);
    }
}
