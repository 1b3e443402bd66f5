/*
 * Callbacks of one ad request. AdLoader's Waterfall implements this interface to hear each
 * network, and forwards what it hears to the caller's listener.
 */
package ads;

/**
 * What happens to one ad request. Each method has an empty default, so a caller overrides only what
 * it uses.
 */
public interface AdLoadListener {
    /** A native or banner ad is ready to be added to the screen. */
    default void onLoaded(AdHolder holder) {
    }

    /** An interstitial is ready; the caller shows it when it wants. */
    default void onInsertLoaded(InterstitialReadyCallback ad) {
    }

    default void onAppOpenAdLoaded(AppOpenAd ad) {
    }

    /** No network had an ad; the reason is for logs only. */
    default void onFailedToLoad(String reason) {
    }

    /**
     * Impression callback, forwarded unchanged by the Waterfall.
     */
    default void onAdShow() {
    }

    default void onAdClick() {
    }

    /**
     * Called per paid impression; AdViews passes the info on to EventReporter.
     */
    default void onAdRevenue(RevenueInfo revenueInfo) {
    }

    /** The user closed a native ad. */
    default void onDislike(String reason) {
    }
}
