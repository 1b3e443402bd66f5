/*
 * Turns each public load call into an AdItem and a format code; request then starts the SDKs and
 * creates a Waterfall for that one call. The Waterfall is the listener handed to every network. A
 * failure makes it ask the next network in SdkManager's list, and a fill is passed to the caller
 * and ends the chain. Each request has its own iterator and filled flag, so separate requests
 * never share state.
 */
package ads;

import android.content.Context;

import com.braronor.launcher.R;

import java.util.Iterator;

/**
 * Loads ads for the screens: each request goes to the networks of {@link SdkManager} in turn until one
 * fills it; when none does, the listener's onFailedToLoad gets the last reason.
 */
public final class AdLoader {
    /**
     * Format codes that next turns into adapter calls; any code other than NATIVE or INTERSTITIAL
     * goes to loadBanner.
     */
    private static final int NATIVE = 0;
    private static final int INTERSTITIAL = 1;
    private static final int BANNER = 2;

    private AdLoader() {
    }

    /** A native ad laid out by the item. */
    public static void load(Context context, AdItem adItem, AdLoadListener listener) {
        request(context, adItem, NATIVE, listener);
    }

    /** A native ad for a {@link NativeAdLoadListener}, an interstitial for any other listener. */
    public static void load(Context context, String adUnitId, AdLoadListener listener) {
        if (listener instanceof NativeAdLoadListener) {
            loadNative(context, adUnitId, listener);
        } else {
            loadInsert(context, adUnitId, listener);
        }
    }

    public static void loadNative(Context context, String adUnitId, AdLoadListener listener) {
        // Native ads requested by a bare unit id always use R.layout.native_ad.
        request(context, new AdItem(adUnitId, R.layout.native_ad), NATIVE, listener);
    }

    public static void loadInsert(Context context, String adUnitId, AdLoadListener listener) {
        // Layout 0, because an interstitial has no native layout to fill.
        request(context, new AdItem(adUnitId, 0), INTERSTITIAL, listener);
    }

    public static void loadBanner(Context context, AdItem adItem, AdLoadListener listener) {
        request(context, adItem, BANNER, listener);
    }

    private static void request(Context context, AdItem adItem, int format, AdLoadListener listener) {
        // A no-op after the first call, so every request can make it.
        SdkManager.start(context);
        // This first reason reaches the caller only when SdkManager lists no network at all.
        new Waterfall(context, adItem, format, listener).next("no network");
    }

    /** Passes the callbacks of the formats it asks for on, except a failure while another network is left to ask. */
    private static final class Waterfall implements AdLoadListener {
        private final Context context;
        private final AdItem adItem;
        private final int format;
        private final AdLoadListener listener;
        /**
         * Networks in SdkManager's order; the iterator is consumed as they are tried, so each
         * network is asked at most once per request.
         */
        private final Iterator<AdAdapter> adapters = SdkManager.instance.adapters().iterator();
        /**
         * Set by the first fill; after that, a failure goes straight to the caller.
         */
        private boolean filled;

        Waterfall(Context context, AdItem adItem, int format, AdLoadListener listener) {
            this.context = context;
            this.adItem = adItem;
            this.format = format;
            this.listener = listener;
        }

        void next(String reason) {
            // Example with both networks: AppLovin fails with "a", so next asks AdMob. AdMob then
            // fails with "b", no adapter is left, and the caller gets onFailedToLoad("b").
            if (filled || !adapters.hasNext()) {
                listener.onFailedToLoad(reason);
                return;
            }
            AdAdapter adapter = adapters.next();
            if (format == NATIVE) {
                adapter.loadNative(context, adItem, this);
            } else if (format == INTERSTITIAL) {
                adapter.loadInterstitial(context, adItem, this);
            } else {
                adapter.loadBanner(context, adItem, this);
            }
        }

        @Override
        public void onLoaded(AdHolder holder) {
            // Set before forwarding, so a failure the filling network reports later is not retried
            // on another network.
            filled = true;
            listener.onLoaded(holder);
        }

        @Override
        public void onInsertLoaded(InterstitialReadyCallback ad) {
            filled = true;
            listener.onInsertLoaded(ad);
        }

        /** A later failure of a filled ad (a banner's refresh) is passed on as it is. */
        @Override
        public void onFailedToLoad(String reason) {
            next(reason);
        }

        /**
         * Show, click, revenue and dislike callbacks pass through unchanged from whichever network
         * filled the request.
         */
        @Override
        public void onAdShow() {
            listener.onAdShow();
        }

        @Override
        public void onAdClick() {
            listener.onAdClick();
        }

        @Override
        public void onAdRevenue(RevenueInfo revenueInfo) {
            listener.onAdRevenue(revenueInfo);
        }

        @Override
        public void onDislike(String reason) {
            listener.onDislike(reason);
        }
    }
}
