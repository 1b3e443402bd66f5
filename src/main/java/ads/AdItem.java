/*
 * Describes one request as it passes from AdLoader to each network adapter. The unit and layout
 * are fixed at construction; placement, size, AdChoices position and extras may be set afterwards.
 */
package ads;

import android.graphics.Point;
import android.os.Bundle;

/**
 * One ad request: the ad unit, and for native and banner ads how the ad is laid out.
 */
public class AdItem {
    public final String adUnitId;
    /** Layout of a native ad (the ids of R.layout.native_ad). */
    public final int layoutId;
    /**
     * Optional tag, null unless set; SdkManager's click listener logs it with each click.
     */
    public String placement;
    /** Banner size in dp; null or a width of 0 means as wide as the screen. */
    public Point adSize;
    /** Where the AdChoices mark goes: 2, 3 or 4 (0 for the network's default). */
    public int adChoicesPlacement;
    /** Network options, such as "collapsible" for a banner. */
    public final Bundle extras = new Bundle();

    public AdItem(String adUnitId, int layoutId) {
        this.adUnitId = adUnitId;
        this.layoutId = layoutId;
    }

    @Override
    public String toString() {
        // Meant for logs; adSize, adChoicesPlacement and extras are left out.
        return "AdItem{" + adUnitId + ", placement=" + placement + ", layout=" + layoutId + "}";
    }
}
