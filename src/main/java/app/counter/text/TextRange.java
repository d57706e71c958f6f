/*
 * Declares an empty class with no fields or methods.
 */
package app.counter.text;

public class TextRange {
}
