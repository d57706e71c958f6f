/*
 * Kotlin function object that, when run on a Preferences receiver, stores the selected layout
 * index under main_grid_layout.
 */
package app.listeners;

import app.data.Preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class GridLayoutSaver extends Lambda implements Function1 {
    public final Ref.IntRef selection;

    @Override
    public Object invoke(Object receiver) {
        Preferences preferences = (Preferences) receiver;
        // selection.element is read when this runs, not when the saver is built.
        preferences.put("main_grid_layout", this.selection.element);
        return Unit.INSTANCE;
    }

    /**
     * super(1) gives the Kotlin Lambda base an arity of one argument.
     */
    public GridLayoutSaver(Ref.IntRef selection) {
        super(1);
        this.selection = selection;
    }
}
