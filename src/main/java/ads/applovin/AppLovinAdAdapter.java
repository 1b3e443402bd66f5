/*
 * Loads AppLovin MAX banner, native, interstitial and app-open ads and reports each outcome
 * through the caller's AdLoadListener; rewarded requests fail at once. Each supported load first
 * passes through runWhenInitialized, which polls the SDK manager on the main looper and then runs
 * a per-format Runnable. That Runnable builds the SDK object, attaches its listeners and hands the
 * caller a holder or show callback that owns the SDK object from then on. Paid events with
 * positive revenue become RevenueInfo records through buildRevenueInfo, and clicks go both to the
 * global click listener, when one is set, and to the load listener.
 */
package ads.applovin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdkUtils;
import com.braronor.launcher.R;

import ads.AdAdapter;
import ads.AdClickListener;
import ads.AdHolder;
import ads.AdItem;
import ads.AdLoadListener;
import ads.AdShowListener;
import ads.AppOpenAd;
import ads.InterstitialReadyCallback;
import ads.RevenueInfo;
import ads.SdkManager;

public final class AppLovinAdAdapter implements AdAdapter {
   /**
    * Retries of the init wait are posted here, so every poll after the first runs on the UI thread
    * whatever thread made the request.
    */
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Shared by all nested classes; because print discards its input, the log strings are built but
    * have no other effect.
    */
   public static final AppLovinAdAdapter.AdLogger logger = new AppLovinAdAdapter.AdLogger();

   /**
    * The first check runs at once on the caller's thread, so an already initialized SDK starts the
    * load synchronously; startTime is taken once so the timeout counts from the request, not from
    * each retry.
    */
   private final void runWhenInitialized(AdLoadListener listener, Runnable onReady) {
    long startTime = System.currentTimeMillis();
    (new AppLovinAdAdapter.InitWaitRunnable(startTime, onReady, listener)).run();
}
  @Override
  public void loadBanner(Context context, AdItem adItem, AdLoadListener adLoadListener) {
    this.runWhenInitialized(adLoadListener, new AppLovinAdAdapter.BannerLoadAction(adItem, context, adLoadListener, this));
  }

  @Override
  public void loadRewardedAd(Context context, AdItem adItem, AdLoadListener adLoadListener) {
    // Rewarded ads are refused without waiting for the SDK, so the listener gets "unsupported"
    // synchronously.
    adLoadListener.onFailedToLoad("unsupported");
  }

  @Override
  public void loadNative(Context context, AdItem adItem, AdLoadListener adLoadListener) {
    this.runWhenInitialized(adLoadListener, new AppLovinAdAdapter.NativeLoadAction(adItem, context, adLoadListener, this));
  }

  @Override
  public void loadAppOpen(Context context, AdItem adItem, AdLoadListener adLoadListener) {
      logger.print("load AppOpenAd start");
    this.runWhenInitialized(adLoadListener, new AppLovinAdAdapter.AppOpenLoadAction(adItem, context, adLoadListener, this));
  }

  @Override
  public void loadInterstitial(Context context, AdItem adItem, AdLoadListener adLoadListener) {
    // The interstitial path later casts the context to Activity to check its state, so other
    // contexts are rejected here before any SDK work.
    if (!(context instanceof Activity)) {
      adLoadListener.onFailedToLoad("max inter ad require activity");
    } else {
        logger.print("开启请求插屏广告: " + adItem);
      this.runWhenInitialized(adLoadListener, new AppLovinAdAdapter.InterstitialLoadAction(adItem, context, adLoadListener, this));
    }
  }

  /**
   * Currency and platform are fixed labels; the amount, network, format label, unit id and
   * precision come from the paid ad.
   */
  private final RevenueInfo buildRevenueInfo(MaxAd ad) {
    RevenueInfo info = new RevenueInfo();
    info.revenue = ad.getRevenue();
    info.adPlatform = "appLovin";
    info.networkName = ad.getNetworkName();
    info.adFormat = ad.getFormat().getLabel();
    info.adUnitId = ad.getAdUnitId();
    info.currency = "USD";
    info.revenuePrecision = ad.getRevenuePrecision();
    return info;
  }

  // True when the text is empty or holds only whitespace.
  private static boolean isBlank(String text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Checking isSpaceChar as well catches a no-break space (U+00A0), which isWhitespace
      // rejects, so a placement made only of such spaces still counts as blank.
      if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
        return false;
      }
    }
    return true;
  }

  public static final class AdLogger {

    private AdLogger() {
    }

    // No-op: nothing is printed.
    private final void print(String detail) {
    }
  }

  // Polls every 100 ms until the SDK is initialized, giving up after 20 s.
  private final class InitWaitRunnable implements Runnable {
    private final long startTime;
    private final Runnable onReady;
    private final AdLoadListener listener;

    @Override
    public void run() {
      // With init done after about 250 ms, the checks near 0, 100 and 200 ms repost and the one
      // near 300 ms runs onReady; timing follows postDelayed, so it is approximate.
      if (SdkManager.isInitialized()) {
          logger.print("checkAndRequest: requestAds, 等待时间: " + (System.currentTimeMillis() - this.startTime));
        this.onReady.run();
      } else if (System.currentTimeMillis() - this.startTime >= 20000L) {
          logger.print("checkAndRequest: 等待广告超时");
          this.listener.onFailedToLoad("init-timeout");
      } else {
          logger.print("checkAndRequest: waiting ad init.");
          mainHandler.postDelayed(this, 100L);
      }
    }

    public InitWaitRunnable(long startTime, Runnable onReady, AdLoadListener loadListener) {
        this.startTime = startTime;
        this.onReady = onReady;
        this.listener = loadListener;
    }
  }

  private static final class NativeLoadAction implements Runnable {
    private final AdItem adItem;
    private final Context context;
    private final AdLoadListener listener;
    private final AppLovinAdAdapter adapter;

    @Override
    public void run() {
      this.load();
    }

    public final void load() {
      // Maps view ids in the item's layout to the native ad's title, body, icon, advertiser,
      // call-to-action, media and options slots; the layout must contain these ids for the SDK to
      // fill them.
      MaxNativeAdViewBinder binder = (new MaxNativeAdViewBinder.Builder(this.adItem.layoutId)).setTitleTextViewId(R.id.ad_title).setBodyTextViewId(R.id.ad_body).setIconImageViewId(R.id.ad_icon).setAdvertiserTextViewId(R.id.ad_advertiser).setCallToActionButtonId(R.id.ad_action).setMediaContentViewGroupId(R.id.ad_media).setOptionsContentViewGroupId(R.id.ad_options).build();
        logger.print("Load: " + this.adItem.adUnitId);
      // Final so the listener below can destroy this same loader on failure and pass it into the
      // holder on success.
      final MaxNativeAdLoader loader = new MaxNativeAdLoader(this.adItem.adUnitId, this.context);
      String placement = this.adItem.placement;
      if (placement != null) {
         loader.setPlacement(placement);
      }
        loader.setRevenueListener(ad -> reportRevenue(this.listener, this.adapter, ad));

      loader.setNativeAdListener(new MaxNativeAdListener() {
        @Override
        public void onNativeAdClicked(MaxAd ad) {
          logger.print("onNativeAdClicked");
          AdClickListener clickListener = SdkManager.instance.getClickListener();
          if (clickListener != null) {
            clickListener.onAdClick(adItem);
          }

          // The load listener hears of the click even when no global click listener is registered.
          listener.onAdClick();
        }

        @Override
        public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
          logger.print("onNativeAdLoadFailed: " + maxError.getMessage() + "--------" + maxError.getMediatedNetworkErrorMessage() + "------------");
          MaxAdWaterfallInfo waterfall = maxError.getWaterfall();
          if (waterfall != null) {
            logger.print(waterfall.getName() + " - " + waterfall.getTestName());
            for (MaxNetworkResponseInfo info : waterfall.getNetworkResponses()) {
              logger.print(info.getMediatedNetwork().getName() + ": " + info.getError().getMessage());
            }
          }

          logger.print("onNativeAdLoadFailed: ------------------------------------");
          listener.onFailedToLoad(maxError.getMessage());
          // On failure no holder exists to own the loader, so it is released here.
          loader.destroy();
        }

        @Override
        public void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad) {
          if (adView != null) {
            logger.print("onNativeAdLoaded: " + ad.getNetworkName() + "  -  " + ad.getDspName());
            // From here the holder owns both the loader and the ad, and its destroy releases them.
            listener.onLoaded(new NativeLoadAction.NativeAdHolder(adView, loader, ad));
          } else {
            logger.print("applovin-max: null adView");
            listener.onFailedToLoad("applovin-max: null adView");
            // A load that returns no view still yields an ad, so the ad is destroyed before its
            // loader.
            loader.destroy(ad);
            loader.destroy();
          }

        }
      });
        MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, this.context);
      // The template view built from the binder is what the SDK renders into and returns in
      // onNativeAdLoaded.
      loader.loadAd(maxNativeAdView);
    }

    private static final void reportRevenue(AdLoadListener listener, AppLovinAdAdapter adapter, MaxAd ad) {
        logger.print("onRevenue: " + ad.getNetworkName() + " : " + ad.getRevenue());
        // Zero or negative revenue is logged only and never reaches the listener.
        if (ad.getRevenue() > 0.0)
        {
            RevenueInfo revenueInfo = adapter.buildRevenueInfo(ad);
            listener.onAdRevenue(revenueInfo);
        }
    }

    public NativeLoadAction(AdItem adItem, Context context, AdLoadListener listener, AppLovinAdAdapter adapter) {
      this.adItem = adItem;
      this.context = context;
      this.listener = listener;
      this.adapter = adapter;
    }

  /**
   * Wraps the rendered native view; destroy must release the ad before the loader, matching the
   * failure path above.
   */
  public static final class NativeAdHolder extends AdHolder.BaseAdHolder {
    private final MaxNativeAdLoader loader;
    private final MaxAd ad;

    @Override
    public void destroy() {
      this.loader.destroy(this.ad);
      this.loader.destroy();
      logger.print("Destroy NativeAd: " + this);
    }

    public NativeAdHolder(MaxNativeAdView adView, MaxNativeAdLoader loader, MaxAd ad) {
      super(adView);
      this.loader = loader;
      this.ad = ad;
        logger.print("Create NativeAd: " + this);
    }

  }
}

  private static final class InterstitialLoadAction implements Runnable {
    private final AdItem adItem;
    private final Context context;
    private final AdLoadListener listener;
    private final AppLovinAdAdapter adapter;

    @Override
    public void run() {
      this.load();
    }

    public final void load() {
      // Final so the listener and the ready callback act on this instance; every path that ends
      // the ad (load failure, display failure, hide) destroys it, so each instance is shown at
      // most once.
      final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(this.adItem.adUnitId, this.context);
        interstitialAd.setRevenueListener(ad -> reportRevenue(this.listener, this.adapter, ad));

      // An anonymous listener keeps the show listener as its own state, so it is tied to this
      // single interstitial.
      interstitialAd.setListener(new MaxAdListener() {
        private AdShowListener showListener;

        // The show listener stays null until show runs, so display, fail and close events
        // before that are dropped.
        public final void setShowListener(AdShowListener showListener) {
          this.showListener = showListener;
        }

        @Override
        public void onAdClicked(MaxAd ad) {
          AdClickListener clickListener = SdkManager.instance.getClickListener();
          if (clickListener != null) {
            clickListener.onAdClick(adItem);
          }

          listener.onAdClick();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            logger.print("插屏广告展示失败: " + error.getMessage());
          if (this.showListener != null) {
            showListener.onFailedToShow("applovin-max:" + error.getMessage());
          }
          // A failed display ends this instance as well; a new load is needed for another attempt.
          interstitialAd.destroy();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            logger.print("插屏广告展示成功");
          if (this.showListener != null) {
            showListener.onShow();
          }

        }

        @Override
        public void onAdHidden(MaxAd ad) {
          if (this.showListener != null) {
            showListener.onClose();
          }
          // Closing the ad destroys it after the close is reported.
          interstitialAd.destroy();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            logger.print("插屏广告加载失败: " + error.getMessage());
          listener.onFailedToLoad("applovin-max:" + error.getMessage());
          interstitialAd.destroy();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            logger.print("插屏广告加载成功: " + adItem);
          // If the Activity is already destroyed or finishing, the ad is released and the load
          // listener gets neither a success nor a failure callback.
          if (!((Activity)context).isDestroyed() && !((Activity)context).isFinishing())
            {
                listener.onInsertLoaded(new InterstitialReadyCallback() {
                    @Override
                    public void show(Activity activity, AdShowListener showListener) {
                        // The show listener must be set before showAd, since display and close
                        // events read it.
                        setShowListener(showListener);
                        String placement = adItem.placement;
                        // A null or blank placement falls back to showAd without a placement;
                        // "main", for instance, would be passed through unchanged.
                        if (placement != null && !isBlank(placement))
                        {
                            interstitialAd.showAd(adItem.placement);
                        } else
                        {
                            interstitialAd.showAd();
                        }
                    }
                });
            } else
                {
                    interstitialAd.destroy();
                }
        }
      });
      interstitialAd.loadAd();
    }

    private static final void reportRevenue(AdLoadListener listener, AppLovinAdAdapter adapter, MaxAd ad) {
        logger.print("onRevenue: " + ad.getNetworkName() + " : " + ad.getRevenue());
        // Same rule as the native path: only positive revenue is turned into a RevenueInfo.
        if (ad.getRevenue() > 0.0D) {
            RevenueInfo revenueInfo = adapter.buildRevenueInfo(ad);
            listener.onAdRevenue(revenueInfo);
        }
    }

  public InterstitialLoadAction(AdItem adItem, Context context, AdLoadListener listener, AppLovinAdAdapter adapter) {
      this.adItem = adItem;
      this.context = context;
      this.listener = listener;
      this.adapter = adapter;
    }

  }

  private static final class BannerLoadAction implements Runnable {
    private final AdItem adItem;
    private final Context context;
    private final AdLoadListener listener;
    private final AppLovinAdAdapter adapter;

    @Override
    public void run() {
      this.load();
    }

    public final void load() {
      // Final so the listener can destroy this view when the first load fails and so the holder
      // wraps the same view.
      final MaxAdView adView = new MaxAdView(this.adItem.adUnitId, this.context);
      String placement = this.adItem.placement;
      if (placement != null) {
        adView.setPlacement(placement);
      }

      adView.setListener(new MaxAdViewAdListener() {
        // The banner view can load more than once, but only the first success creates a holder;
        // later loads refresh the view the holder already owns.
        private boolean firstLoad = true;

        @Override
        public void onAdClicked(MaxAd ad) {
            AdClickListener clickListener = SdkManager.instance.getClickListener();
            if (clickListener != null) {
                clickListener.onAdClick(adItem);
            }

            listener.onAdClick();
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            // Each display event is passed on, so the listener may get onAdShow more than once for
            // one banner.
            listener.onAdShow();
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String message = error.getMessage();
            if (message == null) {
                message = "error";
            }

            listener.onFailedToLoad(message);
            // Before the first load no holder owns the view, so it is released here.
            if (this.firstLoad) {
                adView.destroy();
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            logger.print("onBannerAdLoaded: " + ad.getNetworkName() + "  -  " + ad.getDspName());
            if (this.firstLoad) {
                listener.onLoaded(new BannerAdHolder(adView));
                this.firstLoad = false;
            }

        }
    });
      // A missing size or x of 0 or less means no explicit width; for example x = 320 gives a 320
      // dp width converted to pixels.
      Point adSize = this.adItem.adSize;
      int widthDp;
      if (adSize != null) {
          widthDp = adSize.x;
      } else {
          widthDp = 0;
      }
      int w;
      if (widthDp > 0) {
          w = AppLovinSdkUtils.dpToPx(this.context, widthDp);
      } else {
          // MATCH_PARENT is negative, so a full-width banner is what later skips the adaptive
          // width extra.
          w = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      int height;
      if (this.context instanceof Activity) {
        // Adaptive height is in dp: the width-based form for an explicit width, or the
        // Activity-based form otherwise, then converted to pixels.
        int h = widthDp > 0 ? MaxAdFormat.BANNER.getAdaptiveSize(widthDp, this.context).getHeight() : MaxAdFormat.BANNER.getAdaptiveSize((Activity)this.context).getHeight();
          height = AppLovinSdkUtils.dpToPx(this.context, h);
      } else {
          // Without an Activity the height comes from a resource dimension, even when an explicit
          // width was given.
          height = this.context.getResources().getDimensionPixelSize(R.dimen.ad_banner_height);
      }
        adView.setLayoutParams(new ViewGroup.LayoutParams(w, height));
      // Adaptive sizing is always requested; only the width hint depends on the item.
      adView.setExtraParameter("adaptive_banner", "true");
      // The adaptive width extra is in dp and is only set for an explicit width. A full-width
      // banner leaves the SDK to choose.
      if (w > 0) {
         adView.setLocalExtraParameter("adaptive_banner_width", widthDp);
      }
        // The revenue listener is attached before loadAd so the first paid event is not missed.
        adView.setRevenueListener(ad -> reportRevenue(this.listener, this.adapter, ad));

      adView.loadAd();
    }

    private static final void reportRevenue(AdLoadListener listener, AppLovinAdAdapter adapter, MaxAd ad) {
        logger.print("onRevenue: " + ad.getNetworkName() + " : " + ad.getRevenue());
        if (ad.getRevenue() > 0.0D) {
            RevenueInfo revenueInfo = adapter.buildRevenueInfo(ad);
            listener.onAdRevenue(revenueInfo);
        }
    }

    public BannerLoadAction(AdItem adItem, Context context, AdLoadListener listener, AppLovinAdAdapter adapter) {
        this.adItem = adItem;
        this.context = context;
        this.listener = listener;
        this.adapter = adapter;
    }

        /**
         * Owns the MAX banner view after the first successful load; destroy releases that view.
         */
        public static final class BannerAdHolder extends AdHolder.BaseAdHolder {
            private final MaxAdView adView;

            @Override
            public void destroy() {
                this.adView.destroy();
            }

        public BannerAdHolder(MaxAdView adView) {
          super(adView);
            this.adView = adView;
        }
        }


  }

  private static final class AppOpenLoadAction implements Runnable {
    private final AdItem adItem;
    private final Context context;
    private final AdLoadListener listener;
    private final AppLovinAdAdapter adapter;

    public AppOpenLoadAction(AdItem adItem, Context context, AdLoadListener listener, AppLovinAdAdapter adapter) {
      this.adItem = adItem;
      this.context = context;
      this.listener = listener;
      this.adapter = adapter;
    }

    @Override
    public void run() {
      this.load();
    }

    public final void load() {
      // Slot shared with the loaded holder; it is never filled here.
      final Object[] state = new Object[1];
      // Unlike the interstitial, this ad is never destroyed in these callbacks; whoever gets the
      // holder keeps it.
      final MaxAppOpenAd appOpenAd = new MaxAppOpenAd(this.adItem.adUnitId, this.context);
      appOpenAd.setListener(new MaxAdListener() {

        @Override
        public void onAdClicked(MaxAd ad) {
          logger.print("load AppOpenAd onAdClicked");
          listener.onAdClick();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
          logger.print("load AppOpenAd onAdDisplayed");
          listener.onAdShow();
        }

        // Hide and display failure are only logged; the load listener hears nothing of them.
        @Override
        public void onAdHidden(MaxAd ad) {
          logger.print("load AppOpenAd onAdHidden");
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError err) {
          logger.print("load AppOpenAd onAdDisplayFailed, ad=" + ad + ", err=" + err);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError err) {
            logger.print("load AppOpenAd onAdLoadFailed, adUnitId=" + adUnitId + ", err=" + err);
          // A load failure forwards the SDK message with no "applovin-max:" prefix, unlike the
          // interstitial path.
          listener.onFailedToLoad(err.getMessage());
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            logger.print("load AppOpenAd onAdLoaded, ad=" + ad);
          // Every load success creates a new holder around the same MaxAppOpenAd, item and shared
          // state slot.
          listener.onAppOpenAdLoaded(new AppOpenAdHolder(state, appOpenAd, adItem));
        }
      });
      appOpenAd.setRevenueListener(ad -> reportRevenue(this.listener, this.adapter, ad));

      appOpenAd.loadAd();
    }

    private static final void reportRevenue(AdLoadListener listener, AppLovinAdAdapter adapter, MaxAd ad) {
      logger.print("AppOpenAd onRevenue: " + ad.getNetworkName() + " : " + ad.getRevenue());
      if (ad.getRevenue() > 0.0D) {
        RevenueInfo revenueInfo = adapter.buildRevenueInfo(ad);
        listener.onAdRevenue(revenueInfo);
      }

    }

    /**
     * Holds the loaded app-open ad with its item and the shared state slot for use through the
     * AppOpenAd interface.
     */
    public static final class AppOpenAdHolder implements AppOpenAd {
        private final Object[] state;
        private final MaxAppOpenAd appOpenAd;
        private final AdItem adItem;

        public AppOpenAdHolder(Object[] state, MaxAppOpenAd appOpenAd, AdItem adItem) {
         this.state = state;
         this.appOpenAd = appOpenAd;
         this.adItem = adItem;
        }


    }


}
}
