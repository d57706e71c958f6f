/*
 * Wraps a compiled java.util.regex Pattern. FloatParsingKt reads nativePattern directly for
 * whole-string matching.
 */
package app.counter.text;

import java.io.Serializable;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class Regex implements Serializable {

  public final Pattern nativePattern;

  /**
   * Compiles eagerly, so an invalid pattern throws PatternSyntaxException here. For a static
   * field, that failure happens at class load.
   */
  public Regex(String pattern) {
    Intrinsics.checkNotNullParameter(pattern, "pattern");
    Pattern nativePattern = Pattern.compile(pattern);
    Intrinsics.checkNotNullExpressionValue(nativePattern, "Pattern.compile(pattern)");
    Intrinsics.checkNotNullParameter(nativePattern, "nativePattern");
    this.nativePattern = nativePattern;
  }

  /**
   * Returns the source pattern text.
   */
  @Override
  public String toString() {
    String pattern = this.nativePattern.toString();
    Intrinsics.checkNotNullExpressionValue(pattern, "nativePattern.toString()");
    return pattern;
  }

}
