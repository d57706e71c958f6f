package app.listeners;

import android.widget.NumberPicker;

import app.data.Preferences;

public final class GridSpanSaver extends s2.c_2 implements r2.b_2 {
    public final NumberPicker picker;

    @Override
    public Object c(Object obj) {
        Preferences preferences = (Preferences) obj;
        // Stores the picker's value at the time this runs under main_grid_span.
        preferences.put("main_grid_span", this.picker.getValue());
        return j2.g_2.a;
    }

    public GridSpanSaver(NumberPicker numberPicker) {
        super(1);
        this.picker = numberPicker;
    }
}
