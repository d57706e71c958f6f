package app.coroutines

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * Keeps the first ThreadContextElement met in the fold; later ones are ignored.
 */
object ThreadElementFinder : Lambda<Any?>(2), (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? =
        (state as ThreadContextElement<*>?) ?: (element as? ThreadContextElement<*>)
}
