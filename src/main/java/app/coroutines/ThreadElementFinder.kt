package app.coroutines

import kotlinx.coroutines.ThreadContextElement as ThreadBoundElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * Keeps the first ThreadBoundElement met in the fold; later ones are ignored.
 */
object ThreadElementFinder : Lambda<Any?>(2), (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? =
        (state as ThreadBoundElement<*>?) ?: (element as? ThreadBoundElement<*>)
}
