package app.coroutines

import app.core.BoxedState
import app.core.FailedCompletion
import app.core.WAITING_STATE
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation that keeps the outcome of a coroutine, whether it returned at once (handleResult)
 * or resumed later (resumeWith). The state is WAITING_STATE until the first outcome arrives, then
 * the value, a FailedCompletion, or a BoxedState for a value that would read as a state.
 */
open class Completion<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
    @Volatile
    var state: Any? = WAITING_STATE
        private set

    /**
     * Records the outcome unless one is already kept, and returns the kept state. Subclasses that
     * still wait for other work return WAITING_STATE.
     */
    open fun handleResult(result: Any?): Any? {
        if (state === WAITING_STATE) {
            state = if (result === WAITING_STATE) BoxedState(result) else result
        }
        return state
    }

    override fun resumeWith(result: Result<T>) {
        // A returned value that looks like a failure or a box is boxed, so readers get it back as is.
        handleResult(result.fold({ if (it is FailedCompletion || it is BoxedState) BoxedState(it) else it }, { FailedCompletion(it) }))
    }
}
