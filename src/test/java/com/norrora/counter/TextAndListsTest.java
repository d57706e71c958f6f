/*
 * Plain JUnit checks of the StringSearchKt text helpers (float parsing, case-aware search,
 * replace, prefix and compare), the Regex wrapper and the ListUtils list helpers. In the search
 * helpers the boolean argument true lets case differ, and the trailing int changes how the search
 * runs, as the traced results show.
 */
package com.norrora.counter;

import static app.counter.text.StringSearchKt.*;
import static org.junit.Assert.*;

import app.counter.text.Regex;
import app.counter.util.ListUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.junit.Test;

public class TextAndListsTest {
	@Test
	public void parseFloatOrNullGivesNumberOrNull() {
		assertEquals(1.5f, parseFloatOrNull("1.5"), 0f);
		// Surrounding whitespace is trimmed and exponents are accepted: " -2e3\t" gives -2000.
		assertEquals(-2000f, parseFloatOrNull(" -2e3\t"), 0f);
		assertEquals(0.5f, parseFloatOrNull(".5"), 0f);
		// Trailing text or a lone dot gives null instead of throwing.
		assertNull(parseFloatOrNull("1.5x"));
		assertNull(parseFloatOrNull("."));
	}

	@Test
	public void searchReplaceStartsWithCompareHonourCaseAndMasks() {
		assertEquals(2, indexOfChar("HeLlo", 'l', 0, true, 0));
		// With 4 as the last argument, case counts even when the flag is true: 'l' matches only
		// the lowercase one at 3, not 'L' at 2.
		assertEquals(3, indexOfChar("HeLlo", 'l', 0, true, 4));
		// With 2 as the last argument the search runs back from start 4, reaching 'L' at 2.
		assertEquals(2, indexOfChar("HeLlo", 'l', 4, true, 2));
		assertEquals(-1, indexOfChar("HeLlo", 'h', 9, true, 0));
		// A start past the end gives -1; a negative start is treated as 0.
		assertEquals(0, indexOfChar("HeLlo", 'h', -3, true, 0));
		assertEquals(1, indexOfChar(new StringBuilder("abc"), 'b', 0, false, 0));
		assertEquals(1, indexOfString("aBcabc", "bc", 0, true, 0));
		assertEquals(4, indexOfString("aBcabc", "bc", 0, true, 4));
		assertEquals(1, indexOfString("aBcabc", "Bc", 3, false, 2));
		assertEquals(3, indexOfString(new StringBuilder("abcab"), "ab", 1, false, 0));
		assertEquals("xxb", replaceChar("aAb", 'a', 'x', true, 0));
		// With 4, only the exact 'a' is replaced and 'A' stays.
		assertEquals("xAb", replaceChar("aAb", 'a', 'x', true, 4));
		assertTrue(startsWithCase("Hello", "hE", true, 0));
		assertFalse(startsWithCase("Hello", "hE", true, 2));
		assertTrue(startsWithCase("Hello", "He", false, 0));
		assertTrue(compareToCase("a", "B", true) < 0);
		// Case-sensitive, 'a' (97) sorts after 'B' (66); ignoring case it sorts before.
		assertTrue(compareToCase("a", "B", false) > 0);
		assertEquals("a+b", new Regex("a+b").toString());
		// An invalid pattern fails when the Regex is built, not when it is used.
		assertThrows(PatternSyntaxException.class, () -> new Regex("(a"));
	}

	@Test
	public void lastIndexSearchesBackwardFromStart() {
		// Last index of an empty string is length minus one, -1.
		assertEquals(-1, getLastIndex(""));
		// With 2 as the last argument, the search runs forward from 0 and finds "AB" at 3;
		// otherwise it runs back from start.
		assertEquals(3, lastIndexOfString("abcAB", "ab", 0, true, 2));
		assertEquals(0, lastIndexOfString("abcAB", "ab", 0, true, 6));
		assertEquals(0, lastIndexOfString("abcAB", "ab", 2, true, 0));
		// A start of 9 is pulled back inside the text, giving 3; a start of -1 finds nothing.
		assertEquals(3, lastIndexOfString(new StringBuilder("abcab"), "ab", 9, false, 0));
		assertEquals(-1, lastIndexOfString(new StringBuilder("abcab"), "ab", -1, false, 0));
		assertEquals(3, indexOfWithDefaults("abcab", "ab", 4, 0, false, true, 0));
		assertEquals(-1, indexOfWithDefaults("abcab", "ab", 4, 0, false, true, 16));
		// A length-2 region from offset 1 runs past the end of "ab", so it cannot match.
		assertFalse(regionMatchesImpl("ab", 1, "ab", 0, 2, true));
	}

	@Test
	public void concatListsAndBlankStrings() {
		List<String> a = Arrays.asList("a", "b"), b = Arrays.asList("c");
		// A null side returns the other list itself, not a copy.
		assertSame(b, ListUtils.concatLists(null, b));
		assertSame(a, ListUtils.concatLists(a, null));
		assertNull(ListUtils.concatLists(null, null));
		List<String> ab = ListUtils.concatLists(a, b);
		assertEquals(Arrays.asList("a", "b", "c"), ab);
		// A concatenation of two lists is a new list: adding to it leaves a unchanged.
		ab.add("d");
		assertEquals(Arrays.asList("a", "b"), a);
		assertNull(ListUtils.blankStrings(null));
		// Each element becomes an empty string whatever its type, but a null element throws.
		assertEquals(Arrays.asList("", ""), ListUtils.blankStrings(Arrays.asList(1, "x")));
		assertThrows(NullPointerException.class, () -> ListUtils.blankStrings(Arrays.asList("x", null)));
	}
}
