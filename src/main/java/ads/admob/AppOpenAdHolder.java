/*
 * Wraps a loaded SDK app-open ad, together with its originating callback, behind the app's own
 * AppOpenAd interface.
 */
package ads.admob;

import ads.AppOpenAd;

class AppOpenAdHolder implements AppOpenAd {
    final AppOpenAdCallback owner;
    final com.google.android.gms.ads.appopen.AppOpenAd appOpenAd;

    AppOpenAdHolder(AppOpenAdCallback owner, com.google.android.gms.ads.appopen.AppOpenAd appOpenAd) {
        this.owner = owner;
        this.appOpenAd = appOpenAd;
    }
}
