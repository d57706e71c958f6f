/*
 * Checks a CombinedContext chain type and the thread-context and undispatched-start helpers
 * directly on the test thread. One test covers lookup, fold order, key removal, size, order-free
 * equality and printing. Another sets and restores ThreadLocals through context elements, and the
 * last checks what startUndispatched returns for a value, a waiting marker, a suspension and an
 * exception.
 */
package com.norrora.counter

import app.coroutines.*
import app.core.WAITING_STATE
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.*
import l2.CombinedContext
import org.junit.Assert.*
import org.junit.Test

class CoroutineHelpersTest {
	private val name = CoroutineName("a")
	private val un = Dispatchers.Unconfined

	@Test
	fun combinedContextGetFoldMinusSizeEqualsToString() {
		val pair = CombinedContext(name, un)
		val tl = ThreadLocal<String>().asContextElement("t")
		val three = CombinedContext(pair, tl)
		assertSame(name, three[CoroutineName])
		assertSame(un, three[ContinuationInterceptor])
		assertNull(three[Job])
		// fold visits the elements in the order they were combined.
		assertEquals(listOf(name, un, tl), three.fold(listOf<Any>()) { acc, e -> acc + e })
		// Removing the outer element returns the inner context itself, and removing an absent key
		// returns the same instance.
		assertSame(pair, three.minusKey(tl.key))
		assertSame(three, three.minusKey(Job))
		// A pair minus one key yields the other element unwrapped.
		assertSame(un, pair.minusKey(CoroutineName))
		assertEquals(CombinedContext(un, tl), three.minusKey(CoroutineName))
		assertEquals(2, pair.size())
		assertEquals(3, three.size())
		val reordered = CombinedContext(CombinedContext(tl, un), name)
		assertEquals(three, reordered)
		assertEquals(three.hashCode(), reordered.hashCode())
		assertNotEquals(three, pair)
		assertNotEquals(pair, CombinedContext(CoroutineName("b"), un))
		assertEquals("[CoroutineName(a), Dispatchers.Unconfined]", pair.toString())
	}

	@Test
	fun threadContextUpdatesAndRestoresEveryElement() {
		val a = ThreadLocal<String>()
		val b = ThreadLocal<String>()
		a.set("a0"); b.set("b0")
		val ea = a.asContextElement("a1")
		assertEquals(0, name.countThreadElements())
		assertSame(NoThreadElements, name.updateThreadContext(null))
		name.restoreThreadContext(NoThreadElements)
		val one = CombinedContext(name, ea)
		// With one thread element the count is that element, not 1; with none or several it is the
		// number.
		assertSame(ea, one.countThreadElements())
		val s1 = one.updateThreadContext(null)
		assertEquals("a1", a.get())
		one.restoreThreadContext(s1)
		assertEquals("a0", a.get())
		val c = ThreadLocal<String>()
		val three = CombinedContext(CombinedContext(one, b.asContextElement("b1")), c.asContextElement("c1"))
		assertEquals(3, three.countThreadElements())
		val s3 = three.updateThreadContext(null)
		assertEquals(listOf("a1", "b1", "c1"), listOf(a.get(), b.get(), c.get()))
		three.restoreThreadContext(s3)
		// c had no value, so restoring sets it back to null.
		assertEquals(listOf("a0", "b0", null), listOf(a.get(), b.get(), c.get()))
		// The same local bound twice: unwinding in reverse leaves the first saved value.
		val twice = CombinedContext(ea, a.asContextElement("a3"))
		assertEquals(2, twice.countThreadElements())
		twice.restoreThreadContext(twice.updateThreadContext(null))
		assertEquals("a0", a.get())
	}

	@Test
	fun startUndispatchedValueSuspensionFailure() {
		assertEquals("r!", startUndispatched(Completion(), "r") { "$this!" })
		assertSame(WAITING_STATE, startUndispatched(Completion(), 0) { WAITING_STATE })
		assertSame(COROUTINE_SUSPENDED, startUndispatched(Completion<String>(), 0) { suspendCoroutine<String> { } })
		val pending = object : Completion<String>() {
			override fun handleResult(result: Any?) = WAITING_STATE
		}
		// When handleResult reports WAITING_STATE the call returns COROUTINE_SUSPENDED, although
		// the block returned "v".
		assertSame(COROUTINE_SUSPENDED, startUndispatched(pending, 0) { "v" })
		val e = IllegalStateException()
		assertSame(e, assertThrows(IllegalStateException::class.java) { startUndispatched(Completion<Unit>(), 0) { throw e } })
	}
}
