package ads.admob;

import f4.a_2;

import za.AppOpenAd;

/**
 * Keeps the loaded ad together with the callback that produced it.
 */
class AppOpenAdHolder implements AppOpenAd {
    final AppOpenAdCallback owner;
    final a_2 appOpenAd;

    AppOpenAdHolder(AppOpenAdCallback owner, a_2 appOpenAd) {
        this.owner = owner;
        this.appOpenAd = appOpenAd;
    }
}
