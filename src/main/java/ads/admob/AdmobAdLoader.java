/*
 * Loads AdMob ads for the app's AdAdapter interface and reports every outcome through the caller's
 * AdLoadListener. Rewarded loads fail at once. Each other load method builds an AdRequest, starts
 * the SDK load and turns the SDK callbacks into listener calls. Failures become a prefixed error
 * string. Successes become holders or an InterstitialReadyCallback that the caller invokes later
 * to show the ad. Native ads are inflated from adItem.layoutId and bound to the views found by the
 * ids in NativeAdIds. Clicks go first to the optional SdkManager click listener and then to the
 * per-load listener.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdAdapter;
import ads.AdItem;
import ads.AdLoadListener;
import ads.AdClickListener;
import ads.AdHolder;
import ads.SdkManager;
import ads.AdShowListener;
import ads.InterstitialReadyCallback;
import ads.RevenueInfo;

/**
 * Admob 广告加载器
 */
public class AdmobAdLoader implements AdAdapter {

    @Override
    public void loadRewardedAd(Context context, AdItem adItem, AdLoadListener listener) {
        // No rewarded request is made; the listener receives this failure string synchronously,
        // inside this call.
        listener.onFailedToLoad("admob-reward:uspt");
    }

    @Override
    public void loadAppOpen(Context context, AdItem adItem, AdLoadListener listener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // AppOpenAdCallback handles the result; it receives this loader, the item and the listener
        // so it can build the holder and report revenue later.
        AppOpenAd.load(context, adItem.adUnitId, adRequest,
                new AppOpenAdCallback(this, adItem, listener));
    }

    @Override
    public void loadInterstitial(Context context, AdItem adItem, AdLoadListener listener) {
        if (SdkManager.isDebug()) {
            Log.d("AlphaAdLoader", "loadInsertAd: " + adItem);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adItem.adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                if (SdkManager.isDebug()) {
                    Log.d("AlphaAdLoader", "onInsertAdLoaded: ");
                }
                // The loaded ad is not shown here; the caller gets a callback and decides when to
                // show it, passing an Activity and its own show listener.
                listener.onInsertLoaded(new InterstitialReadyCallback() {
                    @Override
                    public void show(Activity activity, AdShowListener showListener) {
                        // The full-screen callback is installed on each show call, just before
                        // show, so the showListener from the latest call gets the show, failure
                        // and dismissal events; dismissal is reported as onClose.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                if (SdkManager.isDebug()) {
                                    Log.d("AlphaAdLoader", "onAdShowedFullScreenContent: ");
                                }
                                showListener.onShow();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                if (SdkManager.isDebug()) {
                                    Log.d("AlphaAdLoader", "onAdFailedToShowFullScreenContent: " + adError);
                                }
                                showListener.onFailedToShow(adError.getMessage());
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (SdkManager.isDebug()) {
                                    Log.d("AlphaAdLoader", "onAdDismissedFullScreenContent: ");
                                }
                                showListener.onClose();
                            }
                        });
                        interstitialAd.show(activity);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (SdkManager.isDebug()) {
                    Log.d("AlphaAdLoader", "Admob插屏广告请求失败, e=" + loadAdError + ", adItem = " + adItem);
                }
                // The failure string is "admob-insert:" plus the SDK error code, so code 3 gives
                // "admob-insert:3"; the other formats use the same pattern with their own prefix.
                listener.onFailedToLoad("admob-insert:" + loadAdError.getCode());
            }
        });
    }

    @Override
    public void loadNative(Context context, AdItem adItem, AdLoadListener listener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // forNativeAd runs buildNativeAd once an ad arrives. The AdListener handles failure,
        // impression and click for the same request.
        AdLoader adLoader = new AdLoader.Builder(context, adItem.adUnitId)
                .forNativeAd(nativeAd -> buildNativeAd(context, adItem, listener, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (SdkManager.isDebug()) {
                            Log.d("AlphaAdLoader", "Admob广告请求失败, e=" + loadAdError
                                    + ", adItem = " + adItem);
                        }
                        listener.onFailedToLoad("admob-native:" + loadAdError.getCode());
                    }

                    @Override
                    public void onAdImpression() {
                        // For native ads, onAdShow follows the SDK impression, not a successful
                        // load.
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClicked() {
                        // The optional SdkManager-wide click listener is told first, with the
                        // AdItem; the per-load listener is always told.
                        AdClickListener clickListener = SdkManager.getClickListener();
                        if (clickListener != null) {
                            clickListener.onAdClick(adItem);
                        }
                        listener.onAdClick();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(toAdChoicesPlacement(adItem.adChoicesPlacement))
                        .build())
                .build();
        adLoader.loadAd(adRequest);
        if (SdkManager.isDebug()) {
            Log.d("AlphaAdLoader", "loadNativeAd: " + adItem);
        }
    }

    @Override
    public void loadBanner(Context context, final AdItem adItem, final AdLoadListener listener) {
        // The AdView created here becomes the content of the holder passed to onLoaded, and that
        // holder's destroy() destroys it.
        AdView adView = new AdView(context);
        adView.setAdUnitId(adItem.adUnitId);
        adView.setAdSize(buildAdSize(context, adItem));
        // Paid events convert micro-units to currency units, so 1,250,000 micros gives 1.25. The
        // fixed strings tag the record as an admob banner for this ad unit.
        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                RevenueInfo ri = new RevenueInfo();
                ri.adPlatform = "admobOri";
                ri.revenue = adValue.getValueMicros() / 1e6;
                ri.networkName = "admob";
                ri.adUnitId = adItem.adUnitId;
                ri.currency = "USD";
                ri.adFormat = "banner";
                listener.onAdRevenue(ri);
            }

        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The instance initializer only logs creation in debug builds. The holder wraps
                // the AdView itself as its content.
                listener.onLoaded(new AdHolder.BaseAdHolder(adView) {
                    {
                        if (SdkManager.isDebug()) {
                            Log.i("AdmobLoader", "Create NativeAd-Banner: " + this);
                        }
                    }

                    @Override
                    public void destroy() {
                        if (SdkManager.isDebug()) {
                            Log.i("AdmobLoader", "Destroy NativeAd-Banner: " + this);
                        }
                        adView.destroy();
                    }
                });
                // The posted check runs later on the UI thread, after onLoaded has returned, so a
                // listener that attaches the view inside onLoaded gets onAdShow. A banner with no
                // parent at that point reports no show.
                adView.post(() -> {
                    if (adView.getParent() != null) {
                        listener.onAdShow();
                    }
                });
                if (SdkManager.isDebug()) {
                    Log.d("AlphaAdLoader", "onAdLoaded: " + adItem);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                if (SdkManager.isDebug()) {
                    Log.d("AlphaAdLoader", "Admob Banner 广告请求失败 e=" + e +
                            ", adItem = " + adItem);
                }
                listener.onFailedToLoad("admob-banner:" + e.getCode());
            }

            // Opening the banner's overlay counts as a click: the global listener is told first,
            // then the per-load listener.
            @Override
            public void onAdOpened() {
                if (SdkManager.isDebug()) {
                    Log.d("AlphaAdLoader", "onAdOpened: " + adItem);
                }
                AdClickListener clickListener = SdkManager.getClickListener();
                if (clickListener != null) {
                    clickListener.onAdClick(adItem);
                }
                listener.onAdClick();
            }
        });
        // Of adItem.extras, only a non-empty "collapsible" string is copied; any other keys are
        // not forwarded.
        Bundle extras = new Bundle();
        if (!adItem.extras.isEmpty()) {
            String collapsible = adItem.extras.getString("collapsible");
            if (!TextUtils.isEmpty(collapsible)) {
                extras.putString("collapsible", collapsible);
            }
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // The network extras bundle is attached only when it holds that key, so a plain banner
        // request carries no AdMob extras.
        if (!extras.isEmpty()) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adView.loadAd(builder.build());
        if (SdkManager.isDebug()) {
            Log.d("AlphaAdLoader", "loadBannerAd: " + adItem);
        }
    }

    /**
     * Width in dp is pixels divided by density, so 1080 px at density 2.75 gives 392. A positive
     * adItem.adSize.x overrides the screen width and is read as dp.
     */
    private AdSize buildAdSize(Context context, AdItem adItem) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthPx = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int screenWidthDp = (int) (screenWidthPx / density);
        Point size = adItem.adSize;
        // A null size or an x of zero or less keeps the screen width. An adSize of (320, 50)
        // requests 320 dp on any screen; y is not read.
        if (size != null && size.x > 0) {
            screenWidthDp = size.x;
        }
        // The SDK picks the anchored adaptive height that fits this width in the current
        // orientation.
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, screenWidthDp);
    }

    /**
     * Maps item values to the SDK value: 2 gives 3, 3 gives 1, 4 gives 2, and any other value,
     * including 0 and 1, gives 0.
     */
    private int toAdChoicesPlacement(int adChoicesPlacement) {
        switch (adChoicesPlacement) {
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    private void buildNativeAd(Context context, AdItem adItem, AdLoadListener listener, NativeAd nativeAd) {
        NativeAdView combineView = new NativeAdView(context);
        // The layout is inflated directly into the NativeAdView, so its views become children that
        // bindNativeAdViews can find by id.
        LayoutInflater.from(context).inflate(adItem.layoutId, combineView);
        bindNativeAdViews(combineView, nativeAd, listener);
        // The same NativeAdView is passed as both the holder content and the view that
        // NativeAdBinding destroys.
        listener.onLoaded(new NativeAdBinding(this, combineView, combineView));
        if (SdkManager.isDebug()) {
            Log.d("AlphaAdLoader", "loadNativeAd成功: " + adItem);
        }
    }

    /**
     * Every asset is optional. A layout without a given id skips that asset, and an ad without an
     * icon leaves the icon view unchanged and unregistered.
     */
    private void bindNativeAdViews(NativeAdView combineView, NativeAd nativeAd, AdLoadListener listener) {
        TextView headlineView = combineView.findViewById(NativeAdIds.headlineId);
        if (headlineView != null) {
            headlineView.setText(nativeAd.getHeadline());
            headlineView.setBackgroundColor(Color.TRANSPARENT);
            combineView.setHeadlineView(headlineView);
        }
        TextView bodyView = combineView.findViewById(NativeAdIds.bodyId);
        if (bodyView != null) {
            bodyView.setText(nativeAd.getBody());
            bodyView.setBackgroundColor(Color.TRANSPARENT);
            combineView.setBodyView(bodyView);
        }
        ImageView iconView = combineView.findViewById(NativeAdIds.iconId);
        if (iconView != null) {
            NativeAd.Image icon = nativeAd.getIcon();
            if (icon != null) {
                iconView.setImageDrawable(icon.getDrawable());
                combineView.setIconView(iconView);
            }
        }
        TextView ctaView = (Button) combineView.findViewById(NativeAdIds.callToActionId);
        if (ctaView != null) {
            ctaView.setText(nativeAd.getCallToAction());
            combineView.setCallToActionView(ctaView);
        }
        ViewGroup mediaLayout = combineView.findViewById(NativeAdIds.mediaId);
        if (mediaLayout != null) {
            // The layout supplies only a container. A fresh MediaView that fills it is created and
            // registered for each bound ad.
            MediaView admobMediaView = new MediaView(combineView.getContext());
            mediaLayout.addView(admobMediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            combineView.setMediaView(admobMediaView);
        }
        View closeButton = combineView.findViewById(NativeAdIds.closeButtonId);
        if (closeButton != null) {
            // The close button only reports a dislike with the reason "AdmobUserClose"; it does
            // not destroy or hide the ad, which is left to the listener.
            closeButton.setOnClickListener(v -> notifyDislike(listener, v));
        }
        // setNativeAd runs last, after every asset view has been registered, so the ad is bound to
        // the views set above.
        combineView.setNativeAd(nativeAd);
    }

    private static void notifyDislike(AdLoadListener listener, View v) {
        listener.onDislike("AdmobUserClose");
    }

}
