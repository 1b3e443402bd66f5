/*
 * Delivered through onInsertLoaded; the caller picks the activity and the moment to show.
 */
package ads;

import android.app.Activity;

/** A loaded interstitial, shown once. */
public interface InterstitialReadyCallback {
    void show(Activity activity, AdShowListener listener);
}
