/*
 * Describes a source of session settings whose getters return null when it has no value.
 */
package sessions;

import kotlin.time.Duration;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SessionConfigSource {

    public static abstract class SessionConfigSourceDefaults {
        /**
         * Finishes at once: returns Unit without loading anything.
         */
        public static Object initializeDefault(SessionConfigSource sessionConfigSource, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }

    Boolean getSessionEnabled();

    Duration getRestartTimeout();

    Object initialize(Continuation continuation);

    Double getSamplingRate();
}
