/*
 * Fold step for updateThreadContext. Each ThreadContextElement gets its update call, and the
 * element and its returned value go into the next ThreadState slot, with index advanced for
 * restore.
 */
package app.coroutines

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

object ThreadElementUpdater : Lambda<ThreadState>(2), (ThreadState, CoroutineContext.Element) -> ThreadState {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            val value = element.updateThreadContext(state.context)
            state.values[state.index] = value
            state.elements[state.index++] = element as ThreadContextElement<Any?>
        }
        return state
    }
}
