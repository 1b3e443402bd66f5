// Stand-in for AppLovin MAX's MaxAdWaterfallInfo (not on Maven Central).
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
