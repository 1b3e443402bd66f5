// Stand-in for AppLovin MAX's MaxAd (not on Maven Central); the stand-in never delivers one.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getAdUnitId();

    String getRevenuePrecision();

    String getDspName();
}
