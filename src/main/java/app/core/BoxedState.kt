package app.core

/**
 * Wraps a result value that would otherwise read as a completion state, such as WAITING_STATE or
 * a FailedCompletion returned as a plain value. Readers unwrap it to get the raw value.
 */
class BoxedState(@JvmField val state: Any?)
