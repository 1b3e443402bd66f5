package sessions;

import config.ConfigValue;

import java.util.Map;

import coroutines.Continuation;

/**
 * Loads from a map and two config values; the continuation is always the last argument and the
 * result is untyped.
 */
public interface SessionCallback {
    Object load(Map map, ConfigValue firstValue, ConfigValue secondValue, Continuation continuation);
}
