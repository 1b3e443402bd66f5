/*
 * Builds AdItems for native ads laid out with R.layout.native_ad; adRequest and nativeAppAna
 * return a new item on every call.
 */
package adconfig;

import com.braronor.launcher.R;

import ads.AdItem;

/** The native ads of the app-info screens and the apps analyzer (placeholder units, as AdUnitIds). */
public final class AdUnits {
    /**
     * Made once when the class loads, so its mutable fields, such as placement, are shared by
     * every user of this field.
     */
    public static AdItem adConfig = adRequest();

    private AdUnits() {
    }

    public static AdItem adRequest() {
        return new AdItem("appinfo-native", R.layout.native_ad);
    }

    public static AdItem nativeAppAna() {
        return new AdItem("analyzer-native", R.layout.native_ad);
    }
}
