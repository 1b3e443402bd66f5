/*
 * Declares one load call that takes a map, two two-argument functions and a trailing Continuation.
 */
package sessions;

import kotlin.jvm.functions.Function2;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface SessionCallback {
    Object load(Map map, Function2 firstValue, Function2 secondValue, Continuation continuation);
}
