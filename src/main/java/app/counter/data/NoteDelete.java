/*
 * Database callback that removes one note by id. Because invoke returns only Unit, it reports the
 * number of rows removed through an IntRef that the caller creates and reads after invocation.
 */
package app.counter.data;

import app.data.AppDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Deletes the notes row matching note.id and keeps the deleted count in target.element.
 */
public final class NoteDelete extends Lambda implements Function1 {
    public final Ref.IntRef target;
    public final Note note;

    @Override
    public Object invoke(Object object) {
        AppDatabase appDatabase = (AppDatabase) object;
        Intrinsics.checkNotNullParameter(appDatabase, "it");
        Ref.IntRef deletedCount = this.target;
        // The id is passed as a bound argument for the id=? placeholder rather than placed inside
        // the SQL text.
        deletedCount.element = appDatabase.delete("notes", "id=?", new String[]{String.valueOf(note.id)});
        return Unit.INSTANCE;
    }

    public NoteDelete(Ref.IntRef deletedCount, Note note) {
        super(1);
        this.target = deletedCount;
        this.note = note;
    }
}
