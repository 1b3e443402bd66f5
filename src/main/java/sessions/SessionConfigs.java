/*
 * Holds five nullable session settings with value equality. Two instances are equal exactly when
 * each pair of fields is equal or both are null, and hashCode combines the same five fields.
 */
package sessions;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {
    private final Integer cacheDuration;
    private final Long cacheUpdatedTime;
    private final Boolean sessionEnabled;
    private final Integer restartTimeout;
    private final Double samplingRate;

    /**
     * The parameter order differs from the order in which the fields are declared, and any
     * argument may be null.
     */
    public SessionConfigs(Boolean sessionEnabled, Double samplingRate, Integer restartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.samplingRate = samplingRate;
        this.restartTimeout = restartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public final Boolean getSessionEnabled() {
        return this.sessionEnabled;
    }

    public final Integer getRestartTimeout() {
        return this.restartTimeout;
    }

    public final Double getSamplingRate() {
        return this.samplingRate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) obj;
        // Double fields compare with equals, so two NaN rates are equal and 0.0 differs from -0.0.
        return Intrinsics.areEqual(this.sessionEnabled, sessionConfigs.sessionEnabled) && Intrinsics.areEqual(this.samplingRate, sessionConfigs.samplingRate) && Intrinsics.areEqual(this.restartTimeout, sessionConfigs.restartTimeout) && Intrinsics.areEqual(this.cacheDuration, sessionConfigs.cacheDuration) && Intrinsics.areEqual(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime);
    }

    @Override
    public int hashCode() {
        Boolean sessionEnabled = this.sessionEnabled;
        int lastHash = 0;
        // Folds the fields left to right with a multiplier of 31, counting null as 0. With only
        // sessionEnabled set to true, the result is 1231 * 31^4 = 1136854351, and larger sums wrap
        // around in int arithmetic.
        int partial1 = (sessionEnabled == null ? 0 : sessionEnabled.hashCode()) * 31;
        Double samplingRate = this.samplingRate;
        int partial2 = (partial1 + (samplingRate == null ? 0 : samplingRate.hashCode())) * 31;
        Integer restartTimeout = this.restartTimeout;
        int partial3 = (partial2 + (restartTimeout == null ? 0 : restartTimeout.hashCode())) * 31;
        Integer cacheDuration = this.cacheDuration;
        int partial4 = (partial3 + (cacheDuration == null ? 0 : cacheDuration.hashCode())) * 31;
        Long cacheUpdatedTime = this.cacheUpdatedTime;
        if (cacheUpdatedTime != null) {
            lastHash = cacheUpdatedTime.hashCode();
        }
        return partial4 + lastHash;
    }

    @Override
    public String toString() {
        // The text labels the rate and the timeout as sessionSamplingRate and
        // sessionRestartTimeout rather than by their field names.
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.samplingRate + ", sessionRestartTimeout=" + this.restartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ")";
    }
}
