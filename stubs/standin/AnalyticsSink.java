// Stand-in for the analytics service (no network here): writes each event to the log.
package standin;

import android.os.Bundle;
import android.util.Log;

public final class AnalyticsSink {
    private static final String TAG = "Analytics";

    private AnalyticsSink() {
    }

    public static void log(String event, Bundle params) {
        Log.i(TAG, params == null ? event : event + " " + params);
    }
}
