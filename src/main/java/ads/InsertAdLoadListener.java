package ads;

/** A listener that asks for an interstitial. */
public interface InsertAdLoadListener extends AdLoadListener {
}
