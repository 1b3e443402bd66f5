// Stand-in for AppLovin MAX's MaxError (not on Maven Central).
package com.applovin.mediation;

public interface MaxError {
    String getMessage();

    String getMediatedNetworkErrorMessage();

    /** Null when no network was asked. */
    MaxAdWaterfallInfo getWaterfall();
}
