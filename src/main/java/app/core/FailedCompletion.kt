package app.core

/**
 * Completion state of a block that ended by throwing; the exception is rethrown to whoever reads
 * the result.
 */
class FailedCompletion(@JvmField val exception: Throwable) {
    override fun toString(): String = "FailedCompletion[$exception]"
}
