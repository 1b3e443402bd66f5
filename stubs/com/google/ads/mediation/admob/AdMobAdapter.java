// Stand-in for Google Mobile Ads' AdMob mediation adapter (not on Maven Central): names the extras' network.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
