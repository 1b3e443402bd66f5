/*
 * Implemented in SdkManager, which logs each click with the item's unit and placement.
 */
package ads;

/** Told of every ad click, whichever screen the ad is on. */
public interface AdClickListener {
    void onAdClick(AdItem adItem);
}
