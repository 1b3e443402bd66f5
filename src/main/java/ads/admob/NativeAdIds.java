/*
 * View ids that bindNativeAdViews looks up in each inflated native layout; these are public
 * mutable static fields.
 */
package ads.admob;

public abstract class NativeAdIds {
    public static int callToActionId = 2131361876;
    public static int closeButtonId = 2131361877;
    public static int bodyId = 2131361881;
    public static int iconId = 2131361882;
    public static int mediaId = 2131361883;
    public static int headlineId = 2131361888;
}
