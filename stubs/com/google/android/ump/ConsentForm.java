// Stand-in for Google's User Messaging Platform ConsentForm (not on Maven Central).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** Null when the form closed (or was not needed) without an error. */
        void onConsentFormDismissed(FormError error);
    }
}
