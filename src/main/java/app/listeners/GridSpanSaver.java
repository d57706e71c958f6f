/*
 * Kotlin function object that, when run on a Preferences receiver, stores the picker's value as it
 * stands at that moment under main_grid_span.
 */
package app.listeners;

import android.widget.NumberPicker;

import app.data.Preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GridSpanSaver extends Lambda implements Function1 {
    public final NumberPicker picker;

    @Override
    public Object invoke(Object receiver) {
        Preferences preferences = (Preferences) receiver;
        preferences.put("main_grid_span", this.picker.getValue());
        return Unit.INSTANCE;
    }

    /**
     * super(1) gives the Kotlin Lambda base an arity of one argument.
     */
    public GridSpanSaver(NumberPicker numberPicker) {
        super(1);
        this.picker = numberPicker;
    }
}
