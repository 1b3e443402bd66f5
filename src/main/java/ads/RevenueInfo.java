/*
 * Mutable value holder that a network fills and AdLoader passes through onAdRevenue, for example
 * to EventReporter.
 */
package ads;

/** The paid value of one ad impression, as the network reports it. */
public class RevenueInfo {
    public double revenue;
    public String adPlatform;
    public String networkName;
    public String adFormat;
    public String adUnitId;
    public String currency;
    public String revenuePrecision;
}
