// Stand-in for Google Mobile Ads' AdRequest (not on Maven Central): holds the network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** Error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        /**
         * Drops the extras; the SDK's request carries them to the adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
