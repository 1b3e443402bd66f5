/*
 * Returns the fixed ad unit name for each screen's ad slot. Guide and effects have an interstitial
 * getter only; boost, battery, cooler and junk clean each have a native and an interstitial
 * getter. The getters keep no state and return the same literal on every call.
 */
package adconfig;

/**
 * The ad unit of each screen. The values are placeholder names, not live ad units.
 */
public final class AdUnitIds {
    /**
     * Private constructor, so the class is reached only through its static getters.
     */
    private AdUnitIds() {
    }

    public static String getInterstitialId() {
        return "guide-interstitial";
    }

    public static String effectsInsertId() {
        return "effects-interstitial";
    }

    public static String getNativeId() {
        return "boost-native";
    }

    public static String getInsertId() {
        return "boost-interstitial";
    }

    public static String getNativeAdId() {
        return "battery-native";
    }

    public static String getInsertAdId() {
        return "battery-interstitial";
    }

    public static String nativeUnitId() {
        return "cooler-native";
    }

    public static String insertUnitId() {
        return "cooler-interstitial";
    }

    public static String junkCleanNativeId() {
        return "junk-native";
    }

    public static String junkCleanInsertId() {
        return "junk-interstitial";
    }
}
