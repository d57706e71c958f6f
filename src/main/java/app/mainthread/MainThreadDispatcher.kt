package app.mainthread

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches blocks by posting them to the handler. With invokeImmediately a block that is already
 * on the handler's looper runs in place; name, when given, is what toString shows.
 */
class MainThreadDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : MainCoroutineDispatcher() {
    override val immediate: MainThreadDispatcher by lazy {
        if (invokeImmediately) this else MainThreadDispatcher(handler, name, true)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun toString(): String {
        val text = name ?: handler.toString()
        return if (invokeImmediately) "$text.immediate" else text
    }
}
