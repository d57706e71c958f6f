package app.counter.text;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;

// In the methods taking a mask, set bits mark parameters that are left at their defaults.
public class StringSearchKt extends FloatParsingKt {

  /**
   * String.regionMatches returns false, not an exception, for out-of-range offsets or lengths.
   */
  public static final boolean regionMatchesImpl(String receiver$this, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
    Intrinsics.checkNotNullParameter(receiver$this, "$this$regionMatches");
    Intrinsics.checkNotNullParameter(other, "other");
    if (!ignoreCase) {
      return receiver$this.regionMatches(thisOffset, other, otherOffset, length);
    }
    return receiver$this.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
  }

  public static final int compareToCase(String receiver$this, String other, boolean ignoreCase) {
    Intrinsics.checkNotNullParameter(receiver$this, "$this$compareTo");
    Intrinsics.checkNotNullParameter(other, "other");
    if (ignoreCase) {
      return receiver$this.compareToIgnoreCase(other);
    }
    return receiver$this.compareTo(other);
  }

  /**
   * An empty sequence gives -1.
   */
  public static final int getLastIndex(CharSequence charSequence) {
    Intrinsics.checkNotNullParameter(charSequence, "$this$lastIndex");
    return charSequence.length() - 1;
  }

  /**
   * Bit 2 resets startIndex and bit 4 resets ignoreCase. A String searched case-sensitively takes
   * String.indexOf; any other sequence is scanned.
   */
  public static int indexOfChar(CharSequence charSequence, char c, int startIndex, boolean ignoreCase, int mask) {
    if ((mask & 2) != 0) {
      startIndex = 0;
    }
    boolean found = false;
    if ((mask & 4) != 0) {
      ignoreCase = false;
    }
    if (!ignoreCase && charSequence instanceof String) {
      return ((String) charSequence).indexOf(c, startIndex);
    }
    char[] chars = new char[]{c};
    if (!ignoreCase && charSequence instanceof String) {
      return ((String) charSequence).indexOf(ArraysKt.single(chars), startIndex);
    }
    // A negative start scans from 0; a start past the end returns -1, which also covers empty
    // input.
    if (startIndex < 0) {
      startIndex = 0;
    }
    int lastIndex = getLastIndex(charSequence);
    if (startIndex > lastIndex) {
      return -1;
    }
    while (true) {
      char charAt = charSequence.charAt(startIndex);
      int index = 0;
      while (true) {
        if (index >= 1) {
          break;
        } else if (CharsKt.equals(chars[index], charAt, ignoreCase)) {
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
   * Non-String receivers always go through indexOfRange, even when case-sensitive.
   */
  public static int indexOfString(CharSequence charSequence, String str, int startIndex, boolean ignoreCase, int mask) {
    if ((mask & 2) != 0) {
      startIndex = 0;
    }
    if ((mask & 4) != 0) {
      ignoreCase = false;
    }
    if (ignoreCase || !(charSequence instanceof String)) {
      // 16 selects the default for last, so the search runs forward up to the full length.
      return indexOfWithDefaults(charSequence, str, startIndex, charSequence.length(), ignoreCase, false, 16);
    }
    return ((String) charSequence).indexOf(str, startIndex);
  }

  /**
   * By default the search starts at the last index and runs backward.
   */
  public static int lastIndexOfString(CharSequence $this$lastIndexOf, String string, int startIndex, boolean ignoreCase, int mask) {
    if ((mask & 2) != 0) {
      startIndex = getLastIndex($this$lastIndexOf);
    }
    if ((mask & 4) != 0) {
      ignoreCase = false;
    }
    Intrinsics.checkNotNullParameter($this$lastIndexOf, "$this$lastIndexOf");
    if (!ignoreCase && $this$lastIndexOf instanceof String) {
      return ((String) $this$lastIndexOf).lastIndexOf(string, startIndex);
    }
    // Scans from startIndex down to 0 inclusive.
    return indexOfRange($this$lastIndexOf, string, startIndex, 0, ignoreCase, true);
  }

  public static String replaceChar(String str, char oldChar, char newChar, boolean ignoreCase, int mask) {
    if ((mask & 4) != 0) {
      ignoreCase = false;
    }
    Intrinsics.checkNotNullParameter(str, "$this$replace");
    if (!ignoreCase) {
      String replace = str.replace(oldChar, newChar);
      Intrinsics.checkNotNullExpressionValue(replace, "(this as java.lang.Strin\u2026replace(oldChar, newChar)");
      return replace;
    }
    // Sized to the input, because replacing one char with another keeps the length.
    StringBuilder sb = new StringBuilder(str.length());
    for (int i = 0; i < str.length(); i++) {
      char charAt = str.charAt(i);
      if (CharsKt.equals(charAt, oldChar, ignoreCase)) {
        charAt = newChar;
      }
      sb.append(charAt);
    }
    String result = sb.toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  /**
   * Here bit 2 resets ignoreCase, not startIndex. Bit meaning follows parameter position.
   */
  public static boolean startsWithCase(String str, String prefix, boolean ignoreCase, int mask) {
    if ((mask & 2) != 0) {
      ignoreCase = false;
    }
    Intrinsics.checkNotNullParameter(str, "$this$startsWith");
    if (!ignoreCase) {
      return str.startsWith(prefix);
    }
    return regionMatchesImpl(str, 0, prefix, 0, prefix.length(), ignoreCase);
  }

  /**
   * Forward: start is clamped to at least 0 and end to at most length. Backward: start is clamped
   * to lastIndex, end to at least 0, and the step is -1. Example: searching "ab" backward in
   * "abcab" visits 4, then 3, and returns 3.
   */
  public static final int indexOfRange(CharSequence charSequence, CharSequence other, int startIndex, int endIndex, boolean ignoreCase, boolean last) {
    int end;
    boolean matches;
    IntProgression range;
    if (!last) {
      if (startIndex < 0) {
        startIndex = 0;
      }
      if (endIndex > charSequence.length()) {
        end = charSequence.length();
      } else {
        end = endIndex;
      }
      range = new IntRange(startIndex, end);
    } else {
      int lastIndex = getLastIndex(charSequence);
      if (startIndex > lastIndex) {
        startIndex = lastIndex;
      }
      if (endIndex < 0) {
        endIndex = 0;
      }
      range = IntProgression.Companion.fromClosedRange(startIndex, endIndex, -1);
    }
    if ((charSequence instanceof String) && (other instanceof String)) {
      int index = range.getFirst();
      int rangeEnd = range.getLast();
      int step = range.getStep();
      // A range that is empty in its own direction returns -1 without comparing anything.
      if (step >= 0) {
        if (index > rangeEnd) {
          return -1;
        }
      } else if (index < rangeEnd) {
        return -1;
      }
      while (true) {
        if (regionMatchesImpl((String) other, 0, (String) charSequence, index, other.length(), ignoreCase)) {
          return index;
        }
        // rangeEnd is inclusive; the loop stops after checking it.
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
        Intrinsics.checkNotNullParameter(charSequence, "other");
        // Positions where other would run past the end count as no match instead of indexing out
        // of bounds.
        if (index >= 0 && other.length() - 0 >= length && index <= charSequence.length() - length) {
          int offset = 0;
          while (true) {
            if (offset >= length) {
              matches = true;
              break;
            } else if (!CharsKt.equals(other.charAt(0 + offset), charSequence.charAt(index + offset), ignoreCase)) {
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

  public static int indexOfWithDefaults(CharSequence receiver$0, CharSequence other, int startIndex, int endIndex, boolean ignoreCase, boolean last, int mask) {
    // Bit 16 resets last to a forward search.
    if ((mask & 16) != 0) {
      last = false;
    }
    return indexOfRange(receiver$0, other, startIndex, endIndex, ignoreCase, last);
  }
}
