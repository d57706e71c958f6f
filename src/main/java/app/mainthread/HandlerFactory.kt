/*
 * Builds Android Handlers, preferring asynchronous ones, and at load time makes a main-thread
 * dispatcher from an async main-looper handler.
 */
package app.mainthread

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.MainCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

/**
 * Any failure while building the dispatcher leaves it null instead of throwing during
 * initialization.
 */
private val mainHandlerValue: MainCoroutineDispatcher? = runCatching {
    MainThreadDispatcher(
        Looper.getMainLooper().asHandler(async = true), null, false
    )
}.getOrNull()

fun Looper.asHandler(async: Boolean): Handler {
    if (!async) return Handler(this)
    return if (Build.VERSION.SDK_INT >= 28) {
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, this) as Handler
    } else {
        // Before API 28 there is no public createAsync, so the hidden (Looper, Callback, Boolean)
        // constructor is looked up by reflection. If it is missing, a plain synchronous Handler is
        // returned.
        @SuppressLint("PrivateApi")
        val constructor: Constructor<Handler> = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            return Handler(this)
        }
        constructor.newInstance(this, null, true)
    }
}
