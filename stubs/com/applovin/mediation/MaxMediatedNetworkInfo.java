// Stand-in for AppLovin MAX's MaxMediatedNetworkInfo (not on Maven Central).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();
}
