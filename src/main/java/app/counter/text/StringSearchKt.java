/*
 * String search and comparison helpers with optional case folding. Case-sensitive String input
 * goes straight to the matching java.lang.String method. In every other case the code scans
 * characters and compares them with CharsKt.equals, using indexOfRange for the shared forward and
 * backward loops.
 */
package app.counter.text;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;

// In the methods taking a mask, set bits mark parameters that are left at their defaults.
public class StringSearchKt extends FloatParsingKt {

  /**
   * Returns false when either region runs outside its string, as String.regionMatches does.
   */
  public static final boolean regionMatchesImpl(String text, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
    Intrinsics.checkNotNullParameter(text, "$this$regionMatches");
    Intrinsics.checkNotNullParameter(other, "other");
    if (!ignoreCase) {
      return text.regionMatches(thisOffset, other, otherOffset, length);
    }
    return text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
  }

  /**
   * The sign follows String.compareTo. "a" against "B" gives a negative result when ignoring case
   * but a positive one otherwise, because 'a' (97) sorts after 'B' (66).
   */
  public static final int compareToCase(String text, String other, boolean ignoreCase) {
    Intrinsics.checkNotNullParameter(text, "$this$compareTo");
    Intrinsics.checkNotNullParameter(other, "other");
    if (ignoreCase) {
      return text.compareToIgnoreCase(other);
    }
    return text.compareTo(other);
  }

  /**
   * Empty text gives -1, which the search loops treat as an empty range.
   */
  public static final int getLastIndex(CharSequence text) {
    Intrinsics.checkNotNullParameter(text, "$this$lastIndex");
    return text.length() - 1;
  }

  /**
   * Bit 2 resets startIndex and bit 4 resets ignoreCase. A String searched case-sensitively takes
   * String.indexOf; any other sequence is scanned.
   */
  public static int indexOfChar(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask) {
    if ((mask & 2) != 0) {
      startIndex = 0;
    }
    boolean found = false;
    if ((mask & 4) != 0) {
      ignoreCase = false;
    }
    if (!ignoreCase && text instanceof String) {
      return ((String) text).indexOf(c, startIndex);
    }
    char[] chars = new char[]{c};
    if (!ignoreCase && text instanceof String) {
      return ((String) text).indexOf(ArraysKt.single(chars), startIndex);
    }
    // A negative start is clamped to 0. A start past the last index returns -1, and that includes
    // any start on empty text.
    if (startIndex < 0) {
      startIndex = 0;
    }
    int lastIndex = getLastIndex(text);
    if (startIndex > lastIndex) {
      return -1;
    }
    // Walks forward one character at a time. For "abA", 'a' and start 1 with ignoreCase, index 1
    // fails and index 2 matches, giving 2.
    while (true) {
      char current = text.charAt(startIndex);
      int index = 0;
      while (true) {
        if (index >= 1) {
          break;
        } else if (CharsKt.equals(chars[index], current, ignoreCase)) {
          found = true;
          break;
        } else {
          index++;
        }
      }
      if (found) {
        return startIndex;
      }
      if (startIndex == lastIndex) {
        return -1;
      }
      startIndex++;
    }
  }

  /**
   * Bit 2 resets startIndex to 0 and bit 4 resets ignoreCase. Case-folding or non-String searches
   * use indexOfWithDefaults with the text length as the end bound and mask 16, which forces a
   * forward search.
   */
  public static int indexOfString(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
    if ((mask & 2) != 0) {
      startIndex = 0;
    }
    if ((mask & 4) != 0) {
      ignoreCase = false;
    }
    if (ignoreCase || !(text instanceof String)) {
      return indexOfWithDefaults(text, string, startIndex, text.length(), ignoreCase, false, 16);
    }
    return ((String) text).indexOf(string, startIndex);
  }

  /**
   * Bit 2 starts from the last index and bit 4 resets ignoreCase. The scanning path searches
   * backward down to index 0.
   */
  public static int lastIndexOfString(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
    if ((mask & 2) != 0) {
      startIndex = getLastIndex(text);
    }
    if ((mask & 4) != 0) {
      ignoreCase = false;
    }
    Intrinsics.checkNotNullParameter(text, "$this$lastIndexOf");
    if (!ignoreCase && text instanceof String) {
      return ((String) text).lastIndexOf(string, startIndex);
    }
    return indexOfRange(text, string, startIndex, 0, ignoreCase, true);
  }

  /**
   * Bit 4 resets ignoreCase. With folding, every character equal to oldChar ignoring case is
   * replaced, so "aAb" with 'a' to 'x' gives "xxb".
   */
  public static String replaceChar(String text, char oldChar, char newChar, boolean ignoreCase, int mask) {
    if ((mask & 4) != 0) {
      ignoreCase = false;
    }
    Intrinsics.checkNotNullParameter(text, "$this$replace");
    if (!ignoreCase) {
      String replace = text.replace(oldChar, newChar);
      Intrinsics.checkNotNullExpressionValue(replace, "(this as java.lang.Strin\u2026replace(oldChar, newChar)");
      return replace;
    }
    StringBuilder builder = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if (CharsKt.equals(ch, oldChar, ignoreCase)) {
        ch = newChar;
      }
      builder.append(ch);
    }
    String result = builder.toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  /**
   * Here bit 2 resets ignoreCase, because there is no start index. The folding path compares the
   * prefix's full length from offset 0, so a prefix longer than the text gives false.
   */
  public static boolean startsWithCase(String text, String prefix, boolean ignoreCase, int mask) {
    if ((mask & 2) != 0) {
      ignoreCase = false;
    }
    Intrinsics.checkNotNullParameter(text, "$this$startsWith");
    if (!ignoreCase) {
      return text.startsWith(prefix);
    }
    return regionMatchesImpl(text, 0, prefix, 0, prefix.length(), ignoreCase);
  }

  /**
   * Forward searches try each start from max(startIndex, 0) up to min(endIndex, text length)
   * inclusive. Backward searches go from min(startIndex, lastIndex) down to max(endIndex, 0). For
   * "abcabc" and "bc", forward from 0 returns 1, and backward from 5 fails at 5 and returns 4.
   */
  public static final int indexOfRange(CharSequence text, CharSequence other, int startIndex, int endIndex, boolean ignoreCase, boolean last) {
    int end;
    boolean matches;
    IntProgression range;
    if (!last) {
      if (startIndex < 0) {
        startIndex = 0;
      }
      if (endIndex > text.length()) {
        end = text.length();
      } else {
        end = endIndex;
      }
      range = new IntRange(startIndex, end);
    } else {
      int lastIndex = getLastIndex(text);
      if (startIndex > lastIndex) {
        startIndex = lastIndex;
      }
      if (endIndex < 0) {
        endIndex = 0;
      }
      range = IntProgression.Companion.fromClosedRange(startIndex, endIndex, -1);
    }
    if ((text instanceof String) && (other instanceof String)) {
      int index = range.getFirst();
      int rangeEnd = range.getLast();
      int step = range.getStep();
      // An empty range returns -1 before any comparison: forward when first exceeds last, backward
      // when first is below last.
      if (step >= 0) {
        if (index > rangeEnd) {
          return -1;
        }
      } else if (index < rangeEnd) {
        return -1;
      }
      while (true) {
        if (regionMatchesImpl((String) other, 0, (String) text, index, other.length(), ignoreCase)) {
          return index;
        }
        if (index == rangeEnd) {
          return -1;
        }
        index += step;
      }
    } else {
      int index = range.getFirst();
      int rangeEnd = range.getLast();
      int step = range.getStep();
      if (step >= 0) {
        if (index > rangeEnd) {
          return -1;
        }
      } else if (index < rangeEnd) {
        return -1;
      }
      while (true) {
        int length = other.length();
        Intrinsics.checkNotNullParameter(text, "other");
        // A start where the match would run past the end is rejected before any characters are
        // compared.
        if (index >= 0 && other.length() >= length && index <= text.length() - length) {
          int offset = 0;
          while (true) {
            if (offset >= length) {
              matches = true;
              break;
            } else if (!CharsKt.equals(other.charAt(offset), text.charAt(index + offset), ignoreCase)) {
              matches = false;
              break;
            } else {
              offset++;
            }
          }
        } else {
          matches = false;
        }
        if (matches) {
          return index;
        }
        if (index == rangeEnd) {
          return -1;
        }
        index += step;
      }
    }
  }

  public static int indexOfWithDefaults(CharSequence text, CharSequence other, int startIndex, int endIndex, boolean ignoreCase, boolean last, int mask) {
    // Bit 16 resets last, so the default is a forward search. The other arguments pass through as
    // given.
    if ((mask & 16) != 0) {
      last = false;
    }
    return indexOfRange(text, other, startIndex, endIndex, ignoreCase, last);
  }
}
