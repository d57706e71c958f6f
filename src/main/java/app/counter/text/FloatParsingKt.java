package app.counter.text;

import java.util.Objects;

public class FloatParsingKt extends y2.e_2 {

  /**
   * Returns null rather than throwing when the text fails the pattern or cannot be parsed.
   */
  public static final Float parseFloatOrNull(String str) {
    try {
      Regex regex = y2.c_2.a;
      Objects.requireNonNull(regex);
      c2.e_2.d(str, "input");
      // matches() needs the whole string to match, so trailing text is rejected.
      if (regex.nativePattern.matcher(str).matches()) {
        return Float.parseFloat(str);
      }
    } catch (NumberFormatException exception) {
      // not a parsable float, fall through to null
    }
    return null;
  }
}
