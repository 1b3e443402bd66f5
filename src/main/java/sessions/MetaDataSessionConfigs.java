/*
 * Supplies session settings from the application's manifest meta-data, read once in the
 * constructor. Each getter returns null when its key is absent, so a caller can tell an unset
 * value from a configured one and fall back to another source.
 */
package sessions;

import android.content.Context;
import android.os.Bundle;

import time.Duration;
import time.DurationCompanion;
import time.DurationUnit;
import internal.DefaultConstructorMarker;
import internal.Intrinsics;
import coroutines.Continuation;

public final class MetaDataSessionConfigs implements SessionConfigSource {
  private static final ConstructorTag COMPANION = new ConstructorTag(null);
  private final Bundle metaData;

  public MetaDataSessionConfigs(Context context) {
    try {
      Bundle metaData;
      Intrinsics.checkParameterNotNull(context, "context");
      Bundle bundle = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), 128)
          .metaData;
      // An application without meta-data gets the shared empty bundle, so the getters never need a
      // null check.
      if (bundle == null) {
        metaData = Bundle.EMPTY;
      } else {
        metaData = bundle;
      }
      this.metaData = metaData;
    } catch (Throwable thrown) {
      // Any failure while reading package information, checked exceptions included, is rethrown
      // unchanged.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Boolean getSessionEnabled() {
    if (this.metaData.containsKey("firebase_sessions_enabled")) {
      return Boolean.valueOf(this.metaData.getBoolean("firebase_sessions_enabled"));
    }
    return null;
  }

  @Override
  public Duration getRestartTimeout() {
    if (this.metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
      // The stored integer counts seconds, so 1800 becomes a 30-minute Duration.
      return Duration.of(DurationCompanion.toDuration(
          this.metaData.getInt("firebase_sessions_sessions_restart_timeout"),
          DurationUnit.SECONDS));
    }
    return null;
  }

  @Override
  public Object initialize(Continuation continuation) {
    // There is nothing to load, and the default returns at once.
    return SessionConfigSource.SessionConfigSourceDefaults.initializeDefault(this, continuation);
  }

  @Override
  public Double getSamplingRate() {
    if (this.metaData.containsKey("firebase_sessions_sampling_rate")) {
      return Double.valueOf(this.metaData.getDouble("firebase_sessions_sampling_rate"));
    }
    return null;
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at run time, so the original throwable leaves unchanged; the
    // RuntimeException return type only lets callers put throw in front of the call.
    throw (T) thrown;
  }

  private static final class ConstructorTag {
    public ConstructorTag(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    private ConstructorTag() {
    }
  }
}
