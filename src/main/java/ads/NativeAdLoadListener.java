package ads;

/** A listener that asks {@link AdLoader#load(android.content.Context, String, AdLoadListener)} for a native ad. */
public interface NativeAdLoadListener extends AdLoadListener {
}
