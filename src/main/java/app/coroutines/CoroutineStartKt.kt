/*
 * Runs a suspend block at once on the calling thread, with the completion as its continuation, and
 * turns the outcome into a plain return value. A suspension passes through, and a thrown exception
 * becomes FailedCompletion. Every other result goes through completion.handleResult.
 */
package app.coroutines

import app.core.BoxedState
import app.core.FailedCompletion
import app.core.WAITING_STATE
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@Suppress("UNCHECKED_CAST")
fun <T, R> startUndispatched(completion: Completion<T>, receiver: R, block: suspend R.() -> T): Any? {
    return runCatching {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
    }.getOrElse { exception ->
        FailedCompletion(exception)
    }.let { result ->
            if (result === COROUTINE_SUSPENDED) {
                COROUTINE_SUSPENDED
            } else {
                val state = completion.handleResult(result)
                // A waiting state from the completion reaches the caller as a suspension. A failed
                // one is rethrown, and a boxed state is unwrapped.
                if (state === WAITING_STATE) {
                    COROUTINE_SUSPENDED
                } else if (state is FailedCompletion) {
                    throw state.exception
                } else {
                    if (state is BoxedState) state.state else state
                }
            }
        }
}
