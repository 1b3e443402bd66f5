// Stand-in for Google Play Billing (no store here): every purchase query and purchase answers unpaid.
package standin;

import android.app.Activity;

/**
 * Answers unpaid for every product. Only a test may mark the user paid, through
 * {@link #setPurchasedForTest}; no main code calls it.
 */
public final class PlayBilling {
    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    private static volatile boolean purchasedForTest;

    private PlayBilling() {
    }

    public static boolean isPurchased(String productId) {
        return purchasedForTest;
    }

    /** No store is reachable, so the purchase flow ends at once, unpaid unless a test set it paid. */
    public static void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(purchasedForTest);
    }

    /** For tests only. */
    public static void setPurchasedForTest(boolean purchased) {
        purchasedForTest = purchased;
    }
}
