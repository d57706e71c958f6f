package app.coroutines

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * Fold step. The first ThreadContextElement turns 0 into the element itself. A second one turns that
 * non-Int state into 2, and later ones add 1.
 */
object ThreadElementCounter : Lambda<Any?>(2), (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? =
        if (element is ThreadContextElement<*>) {
            ((state as? Int) ?: 1).let { previous ->
                if (previous == 0) element else previous + 1
            }
        } else state
}
