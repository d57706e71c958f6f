package app.counter.data;

import app.data.AppDatabase;

/**
 * Calls a on the notes row matching note.id and keeps the result in target.e.
 */
public final class NoteCountUpdater extends s2.c_2 implements r2.b_2 {
    public final s2.d_2 target;
    public final Note note;

    @Override
    public Object c(Object object) {
        AppDatabase appDatabase = (AppDatabase) object;
        c2.e_2.d(appDatabase, "it");
        s2.d_2 choiceHolder = this.target;
        // The id is passed as a bound string argument, not joined into the clause.
        choiceHolder.e = appDatabase.a("notes", "id=?", new String[]{String.valueOf(note.id)});
        return j2.g_2.a;
    }

    public NoteCountUpdater(s2.d_2 choiceHolder, Note note) {
        super(1);
        this.target = choiceHolder;
        this.note = note;
    }
}
