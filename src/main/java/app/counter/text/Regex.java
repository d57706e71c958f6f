package app.counter.text;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Wraps a compiled Pattern. An invalid pattern throws PatternSyntaxException here, at
 * construction.
 */
public final class Regex implements Serializable {

  public final Pattern nativePattern;

  public Regex(String pattern) {
    c2.e_2.d(pattern, "pattern");
    Pattern nativePattern = Pattern.compile(pattern);
    c2.e_2.c(nativePattern, "Pattern.compile(pattern)");
    c2.e_2.d(nativePattern, "nativePattern");
    this.nativePattern = nativePattern;
  }

  @Override
  public String toString() {
    // Pattern.toString returns the source pattern text.
    String pattern = this.nativePattern.toString();
    c2.e_2.c(pattern, "nativePattern.toString()");
    return pattern;
  }

}
