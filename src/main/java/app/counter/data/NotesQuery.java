package app.counter.data;

import app.data.AppDatabase;

import java.util.ArrayList;

/**
 * Queries the notes table with the stored selection and fills notes through NotesLoader.
 */
public final class NotesQuery extends s2.c_2 implements r2.b_2 {
    public final String selection;
    public final String orderBy;
    public final ArrayList<Note> notes;

    @Override
    public Object c(Object object) {
        AppDatabase appDatabase = (AppDatabase) object;
        c2.e_2.d(appDatabase, "it");
        AppDatabase.c(appDatabase, "notes", null, this.selection, "modification DESC", this.orderBy, new NotesLoader(notes), 2);
        return j2.g_2.a;
    }

    public NotesQuery(String selection, String unused, String orderBy, ArrayList<Note> notes) {
        super(1);
        this.selection = selection;
        this.orderBy = orderBy;
        this.notes = notes;
    }
}
