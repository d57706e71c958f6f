/*
 * A linked coroutine context in which each node holds one element plus a left context. Lookup,
 * removal, size and equality walk that chain leftward. Folding runs from the leftmost element to
 * this node's element, which also sets the toString order.
 */
package l2

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
  val left: CoroutineContext,
  val element: Element
) : CoroutineContext, Serializable {
  override fun <E : Element> get(key: Key<E>): E? {
    var cur = this
    while (true) {
      // This node is checked before its left side, so the rightmost element with a key wins.
      cur.element[key]?.let { return it }
      val next = cur.left
      if (next is CombinedContext) {
        cur = next
      } else {
        return next[key]
      }
    }
  }

  override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
    return operation(left.fold(initial, operation), element)
  }

  override fun minusKey(key: Key<*>): CoroutineContext {
    // When this node holds the key, the whole node is dropped. Otherwise this node is reused if
    // nothing changed, and collapses to its bare element when the left side empties.
    element[key]?.let { return left }
    val newLeft = left.minusKey(key)
    return when {
      newLeft === left -> this
      newLeft === EmptyCoroutineContext -> element
      else -> CombinedContext(newLeft, element)
    }
  }

  fun size(): Int {
    var cur = this
    // The count starts at 2 because the last node holds its own element and a non-combined left,
    // which is counted as one element.
    var size = 2
    while (true) {
      cur = cur.left as? CombinedContext ?: return size
      size++
    }
  }

  private fun contains(element: Element): Boolean = get(element.key) == element

  // True when every element of the given context is contained in this one.
  private fun containsAll(context: CombinedContext): Boolean {
    var cur = context
    while (true) {
      if (!contains(cur.element)) return false
      val next = cur.left
      if (next is CombinedContext) {
        cur = next
      } else {
        return contains(next as Element)
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    return this === other || other is CombinedContext && other.size() == size() &&
      other.containsAll(this)
  }

  override fun hashCode(): Int = left.hashCode() + element.hashCode()

  override fun toString(): String =
    "[" + fold("") { acc, element ->
      if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"

  override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
}
