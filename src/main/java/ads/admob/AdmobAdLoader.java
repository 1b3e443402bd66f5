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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import d4.d_2;
import d4.g_2;
import d4.h_2;
import d4.i_2;
import d4.j_2;
import d4.n_2;
import d4.p_2;

import za.AdAdapter;
import za.AdItem;
import za.AdLoadListener;
import za.AdClickListener;
import za.AdHolder;
import za.AdManager;
import za.AdShowListener;
import za.InterstitialReadyCallback;
import za.RevenueInfo;

/**
 * Admob 广告加载器
 */
public class AdmobAdLoader implements AdAdapter {

    @Override
    public void loadRewardAd(Context context, AdItem adItem, AdLoadListener listener) {
        // Rewarded ads are not loaded here. The listener always gets an immediate failure with a
        // fixed reason.
        listener.onFailedToLoad("admob-reward:uspt");
    }

    @Override
    public void loadAppOpenAd(Context context, AdItem adItem, AdLoadListener listener) {
        g_2 adRequest = new g_2.a_2().k();
        // Load results for app-open ads are handled by AppOpenAdCallback.
        f4.a_2.c(context, adItem.adUnitId, adRequest,
                new AppOpenAdCallback(this, adItem, listener));
    }

    @Override
    public void loadInsertAd(Context context, AdItem adItem, AdLoadListener listener) {
        if (AdManager.isDebug()) {
            Log.d("AlphaAdLoader", "loadInsertAd: " + adItem);
        }
        g_2 adRequest = new g_2.a_2().k();
        p4.a_2.b(context, adItem.adUnitId, adRequest, new p4.b_2() {
            @Override
            public void onAdLoaded(p4.a_2 interstitialAd) {
                if (AdManager.isDebug()) {
                    Log.d("AlphaAdLoader", "onInsertAdLoaded: ");
                }
                // The loaded ad is not shown here. It is wrapped so that the caller decides when,
                // and on which activity, to show it.
                listener.onInsertLoaded(new InterstitialReadyCallback() {
                    @Override
                    public void show(Activity activity, AdShowListener showListener) {
                        // Callbacks are attached before the activity is handed over, so events
                        // raised during that call still reach showListener.
                        interstitialAd.c(new d4.m_2() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                if (AdManager.isDebug()) {
                                    Log.d("AlphaAdLoader", "onAdShowedFullScreenContent: ");
                                }
                                showListener.onShow();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(d4.b_2 adError) {
                                if (AdManager.isDebug()) {
                                    Log.d("AlphaAdLoader", "onAdFailedToShowFullScreenContent: " + adError);
                                }
                                showListener.onFailedToShow(adError.c());
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (AdManager.isDebug()) {
                                    Log.d("AlphaAdLoader", "onAdDismissedFullScreenContent: ");
                                }
                                showListener.onClose();
                            }
                        });
                        interstitialAd.e(activity);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(n_2 loadAdError) {
                if (AdManager.isDebug()) {
                    Log.d("AlphaAdLoader", "Admob插屏广告请求失败, e=" + loadAdError + ", adItem = " + adItem);
                }
                // Failure reasons are prefixed with the format, such as "admob-insert:", so
                // listeners can tell formats apart.
                listener.onFailedToLoad("admob-insert:" + loadAdError.a());
            }
        });
    }

    @Override
    public void loadNativeAd(Context context, AdItem adItem, AdLoadListener listener) {
        g_2 adRequest = new g_2.a_2().k();
        d4.f_2 adLoader = new d4.f_2.a_2(context, adItem.adUnitId)
                .b(nativeAd -> buildNativeAd(context, adItem, listener, nativeAd))
                .c(new d_2() {
                    @Override
                    public void onAdFailedToLoad(n_2 loadAdError) {
                        if (AdManager.isDebug()) {
                            Log.d("AlphaAdLoader", "Admob广告请求失败, e=" + loadAdError
                                    + ", adItem = " + adItem);
                        }
                        listener.onFailedToLoad("admob-native:" + loadAdError.a());
                    }

                    @Override
                    public void onAdImpression() {
                        listener.onAdShow();
                    }

                    // The global click listener, if one is set, is told before the load listener.
                    @Override
                    public void onAdClicked() {
                        AdClickListener clickListener = AdManager.getClickListener();
                        if (clickListener != null) {
                            clickListener.onAdClick(adItem);
                        }
                        listener.onAdClick();
                    }
                })
                .d(new NativeAdOptions.Builder()
                        .c(toAdChoicesPlacement(adItem.adChoicesPlacement))
                        .a())
                .a();
        // The request goes out only after every callback and option is set on the loader.
        adLoader.a(adRequest);
        if (AdManager.isDebug()) {
            Log.d("AlphaAdLoader", "loadNativeAd: " + adItem);
        }
    }

    @Override
    public void loadBannerAd(Context context, final AdItem adItem, final AdLoadListener listener) {
        j_2 adView = new j_2(context);
        adView.setAdUnitId(adItem.adUnitId);
        adView.setAdSize(buildAdSize(context, adItem));
        adView.setOnPaidEventListener(new p_2() {
            @Override
            public void a(i_2 adValue) {
                RevenueInfo ri = new RevenueInfo();
                ri.revenueSource = "admobOri";
                // The paid value is divided by 1e6 and reported in USD, so 2500000 becomes 2.5.
                ri.revenue = adValue.a() / 1e6;
                ri.network = "admob";
                ri.adUnitId = adItem.adUnitId;
                ri.currency = "USD";
                ri.adFormat = "banner";
                listener.onAdRevenue(ri);
            }

        });
        adView.setAdListener(new d_2() {
            @Override
            public void onAdLoaded() {
                // onLoaded runs before the posted check, which gives the listener a chance to
                // attach the view first.
                listener.onLoaded(new AdHolder.BaseAdHolder(adView) {
                    {
                        if (AdManager.isDebug()) {
                            Log.i("AdmobLoader", "Create NativeAd-Banner: " + this);
                        }
                    }

                    @Override
                    public void destroy() {
                        if (AdManager.isDebug()) {
                            Log.i("AdmobLoader", "Destroy NativeAd-Banner: " + this);
                        }
                        adView.a();
                    }
                });
                // A show is reported only if the banner has a parent when the posted task runs. A
                // banner that is never attached reports no show.
                adView.post(() -> {
                    if (adView.getParent() != null) {
                        listener.onAdShow();
                    }
                });
                if (AdManager.isDebug()) {
                    Log.d("AlphaAdLoader", "onAdLoaded: " + adItem);
                }
            }

            @Override
            public void onAdFailedToLoad(n_2 e) {
                if (AdManager.isDebug()) {
                    Log.d("AlphaAdLoader", "Admob Banner 广告请求失败 e=" + e +
                            ", adItem = " + adItem);
                }
                listener.onFailedToLoad("admob-banner:" + e.a());
            }

            @Override
            public void onAdOpened() {
                if (AdManager.isDebug()) {
                    Log.d("AlphaAdLoader", "onAdOpened: " + adItem);
                }
                AdClickListener clickListener = AdManager.getClickListener();
                if (clickListener != null) {
                    clickListener.onAdClick(adItem);
                }
                listener.onAdClick();
            }
        });
        Bundle extras = new Bundle();
        // Only a non-empty "collapsible" extra is forwarded; all other extras are dropped.
        if (!adItem.extras.isEmpty()) {
            String collapsible = adItem.extras.getString("collapsible");
            if (!TextUtils.isEmpty(collapsible)) {
                extras.putString("collapsible", collapsible);
            }
        }
        g_2.a_2 builder = new g_2.a_2();
        // Network extras are attached only when there is something to send.
        if (!extras.isEmpty()) {
            builder.b(AdMobAdapter.class, extras);
        }
        adView.b(builder.k());
        if (AdManager.isDebug()) {
            Log.d("AlphaAdLoader", "loadBannerAd: " + adItem);
        }
    }

    /**
     * Width in dp is pixels divided by density, so 1080 px at density 2.75 gives 392. A positive
     * adItem.size.x overrides the screen width and is also read as pixels.
     */
    private h_2 buildAdSize(Context context, AdItem adItem) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthPx = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int screenWidthDp = (int) (screenWidthPx / density);
        Point size = adItem.size;
        if (size != null && size.x > 0) {
            screenWidthDp = (int) (size.x / density);
        }
        return h_2
                .a(context, screenWidthDp);
    }

    /**
     * Maps adItem placement codes 2 to 3, 3 to 1 and 4 to 2. Any other value maps to 0.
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

    private void buildNativeAd(Context context, AdItem adItem, AdLoadListener listener, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        NativeAdView combineView = new NativeAdView(context);
        // The layout is inflated into the NativeAdView, which then serves as both the holder's
        // content and its ad view.
        LayoutInflater.from(context).inflate(adItem.layoutId, combineView);
        bindNativeAdViews(combineView, nativeAd, listener);
        listener.onLoaded(new NativeAdBinding(this, combineView, combineView));
        if (AdManager.isDebug()) {
            Log.d("AlphaAdLoader", "loadNativeAd成功: " + adItem);
        }
    }

    /**
     * Every asset view is optional, and ids missing from the layout are skipped. The icon view is
     * registered only when the ad has an icon.
     */
    private void bindNativeAdViews(NativeAdView combineView, com.google.android.gms.ads.nativead.NativeAd nativeAd, AdLoadListener listener) {
        TextView headlineView = (TextView) combineView.findViewById(NativeAdIds.headlineId);
        if (headlineView != null) {
            headlineView.setText(nativeAd.e());
            headlineView.setBackgroundColor(Color.TRANSPARENT);
            combineView.setHeadlineView(headlineView);
        }
        TextView bodyView = (TextView) combineView.findViewById(NativeAdIds.bodyId);
        if (bodyView != null) {
            bodyView.setText(nativeAd.c());
            bodyView.setBackgroundColor(Color.TRANSPARENT);
            combineView.setBodyView(bodyView);
        }
        ImageView iconView = (ImageView) combineView.findViewById(NativeAdIds.iconId);
        if (iconView != null) {
            NativeAd.Image icon = nativeAd.f();
            if (icon != null) {
                iconView.setImageDrawable(icon.a());
                combineView.setIconView(iconView);
            }
        }
        TextView ctaView = (Button) combineView.findViewById(NativeAdIds.callToActionId);
        if (ctaView != null) {
            ctaView.setText(nativeAd.d());
            combineView.setCallToActionView(ctaView);
        }
        ViewGroup mediaLayout = (ViewGroup) combineView.findViewById(NativeAdIds.mediaId);
        if (mediaLayout != null) {
            // A new MediaView is created each time the ad is bound, and it fills the container.
            MediaView admobMediaView = new MediaView(combineView.getContext());
            mediaLayout.addView(admobMediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            combineView.setMediaView(admobMediaView);
        }
        View closeButton = combineView.findViewById(NativeAdIds.closeButtonId);
        if (closeButton != null) {
            // The close button only reports a dislike, with a fixed reason, to the listener.
            closeButton.setOnClickListener(v -> notifyDislike(listener, v));
        }
        // The ad is set last, after all asset views have been registered on the view.
        combineView.setNativeAd(nativeAd);
    }

    private static void notifyDislike(AdLoadListener listener, View v) {
        listener.onDislike("AdmobUserClose");
    }

}
