/*
 * Saves and restores thread-local state for the ThreadContextElements in a coroutine context.
 * updateThreadContext counts the elements, or reuses a count it is given, then updates the single
 * element directly or all of them through a ThreadState. restoreThreadContext takes whatever
 * update returned and undoes it.
 */
package app.coroutines

import app.base.NamedMarker
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

@JvmField
val NoThreadElements = NamedMarker("NO_THREAD_ELEMENTS")

@Suppress("UNCHECKED_CAST")
fun CoroutineContext.restoreThreadContext(state: Any?) {
    when {
        state === NoThreadElements -> return
        state is ThreadState -> state.run {
            // Restores in the reverse of update order, so the last element updated is undone
            // first.
            for (i in elements.indices.reversed()) {
                elements[i]!!.restoreThreadContext(this@restoreThreadContext, values[i])
            }
        }

        else -> (fold(null, ThreadElementFinder) as ThreadContextElement<Any?>)
            .restoreThreadContext(this, state)
    }
}

/**
 * Yields 0, the lone ThreadContextElement itself, or a count of at least 2.
 */
fun CoroutineContext.countThreadElements(): Any = fold(0, ThreadElementCounter)!!

@Suppress("UNCHECKED_CAST")
fun CoroutineContext.updateThreadContext(oldState: Any?): Any? {
    val state = oldState ?: countThreadElements()
    return when {
        state === 0 -> NoThreadElements
        state is Int -> fold(ThreadState(this, state), ThreadElementUpdater)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(this)
    }
}
