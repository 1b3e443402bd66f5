// Part of the AppLovin MAX stand-in (not on Maven Central): the error it answers every load with.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class NoFillError implements MaxError {
    public static final NoFillError INSTANCE = new NoFillError();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFillError() {
    }

    /** Runs the failure callback on the main thread, as the SDK does: no network had an ad. */
    public static void answer(Runnable failure) {
        MAIN.post(failure);
    }

    @Override
    public String getMessage() {
        return "No Fill";
    }

    @Override
    public String getMediatedNetworkErrorMessage() {
        return "";
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }

    @Override
    public String toString() {
        return "MaxError{204, No Fill}";
    }
}
