/*
 * Declares an int value-change callback interface and a constant mode of 0.
 */
package app.counter.util;

public class ValueListenerHolder {

    public interface ValueListener {
        void onValueChanged(int value);
    }

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
