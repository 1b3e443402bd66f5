/*
 * Callbacks for a shown interstitial, passed to InterstitialReadyCallback.show; callbacks a caller
 * does not need stay empty.
 */
package ads;

/** What happens to an interstitial once it is shown. */
public interface AdShowListener {
    default void onShow() {
    }

    default void onClose() {
    }

    default void onFailedToShow(String reason) {
    }
}
