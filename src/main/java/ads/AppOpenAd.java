package ads;

/** A loaded app-open ad. */
public interface AppOpenAd {
}
