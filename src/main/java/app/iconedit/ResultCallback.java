/*
 * Two-method callback without data, so a failure carries no reason.
 */
package app.iconedit;

/**
 * The outcome of a save or export that finishes later.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
