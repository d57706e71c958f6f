@file:JvmName("WaitingState")

package app.core

import app.base.NamedMarker

/**
 * Completion state meaning the result is not final yet, so the caller has to treat the call as
 * suspended.
 */
@JvmField
val WAITING_STATE = NamedMarker("WAITING_STATE")
