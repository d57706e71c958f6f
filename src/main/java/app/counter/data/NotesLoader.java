package app.counter.data;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Appends one Note per remaining cursor row; existing list entries are kept.
 */
public final class NotesLoader extends s2.c_2 implements r2.b_2 {
    public final ArrayList<Note> notes;

    @Override
    public Object c(Object object) {
        Cursor cursor = (Cursor) object;
        c2.e_2.d(cursor, "cursor");
        while (cursor.moveToNext()) {
            this.notes.add(new Note(cursor, null));
        }
        return j2.g_2.a;
    }

    public NotesLoader(ArrayList<Note> notes) {
        super(1);
        this.notes = notes;
    }
}
