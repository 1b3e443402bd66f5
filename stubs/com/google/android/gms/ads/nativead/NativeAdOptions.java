// Stand-in for Google Mobile Ads' NativeAdOptions (not on Maven Central).
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    NativeAdOptions() {
    }

    public static class Builder {
        /**
         * Placement is dropped; the SDK keeps it.
         */
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
