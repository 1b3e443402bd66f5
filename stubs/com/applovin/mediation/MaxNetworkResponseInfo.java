// Stand-in for AppLovin MAX's MaxNetworkResponseInfo (not on Maven Central).
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
    MaxMediatedNetworkInfo getMediatedNetwork();

    MaxError getError();
}
