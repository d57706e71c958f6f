package app.listeners;

import app.data.Preferences;

public final class GridLayoutSaver extends s2.c_2 implements r2.b_2 {
    public final s2.d_2 selection;

    @Override
    public Object c(Object obj) {
        Preferences preferences = (Preferences) obj;
        // selection.e is read when this runs, not when the saver is built.
        preferences.put("main_grid_layout", this.selection.e);
        return j2.g_2.a;
    }

    public GridLayoutSaver(s2.d_2 selection) {
        super(1);
        this.selection = selection;
    }
}
