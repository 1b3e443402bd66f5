/*
 * Holds one bound native ad view built by AdmobAdLoader.buildNativeAd, which passes the same view
 * as both the content and the NativeAdView. destroy() destroys that NativeAdView, and in debug
 * builds creation and destruction are logged.
 */
package ads.admob;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdHolder;
import ads.SdkManager;

/**
 * 用于保存AdmobNativeAd实例的容器
 */
class NativeAdBinding extends AdHolder.BaseAdHolder {
    final AdmobAdLoader loader;
    final NativeAdView nativeAdView;

    NativeAdBinding(AdmobAdLoader loader, View content, NativeAdView adView) {
        super(content);
        this.loader = loader;
        this.nativeAdView = adView;
        if (SdkManager.isDebug()) {
            Log.i("AdmobLoader", "Create NativeAd: " + this);
        }
    }

    @Override
    public void destroy() {
        if (SdkManager.isDebug()) {
            Log.i("AdmobLoader", "Destroy NativeAd: " + this);
        }
        nativeAdView.destroy();
    }
}
