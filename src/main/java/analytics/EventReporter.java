package analytics;

import app.iconedit.Logger;

import ads.RevenueInfo;

public abstract class EventReporter {

    /**
     * Logger.log has an empty body, so this call has no visible effect.
     */
    public static void reportRevenue(RevenueInfo revenue) {
        Logger.log("EventReporter", "reportRevenue: $revenue");
    }

}
