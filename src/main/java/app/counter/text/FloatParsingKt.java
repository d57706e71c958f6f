package app.counter.text;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public class FloatParsingKt {

  /** Screens decimal numbers before parsing; surrounding blanks are allowed, as parseFloat trims them. */
  public static final Regex FLOAT_PATTERN = new Regex("[\\x00-\\x20]*[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?[\\x00-\\x20]*");

  /**
   * Returns null rather than throwing when the text fails the pattern or cannot be parsed.
   */
  public static final Float parseFloatOrNull(String input) {
    try {
      Regex regex = FLOAT_PATTERN;
      Objects.requireNonNull(regex);
      Intrinsics.checkNotNullParameter(input, "input");
      // matches() needs the whole string to match, so trailing text is rejected.
      if (regex.nativePattern.matcher(input).matches()) {
        return Float.parseFloat(input);
      }
    } catch (NumberFormatException exception) {
      // not a parsable float, fall through to null
    }
    return null;
  }
}
