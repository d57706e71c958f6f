package app.counter.text;

/**
 * Declares nothing of its own; all behaviour is inherited.
 */
public class TextRange extends k2.b_2 {
}
