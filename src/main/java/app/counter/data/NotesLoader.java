/*
 * Cursor callback that turns every remaining row into a Note and appends it to the list given at
 * construction. NotesQuery supplies one so that its caller's list fills.
 */
package app.counter.data;

import android.database.Cursor;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotesLoader extends Lambda implements Function1 {
    public final ArrayList<Note> notes;

    @Override
    public Object invoke(Object object) {
        Cursor cursor = (Cursor) object;
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        while (cursor.moveToNext()) {
            this.notes.add(new Note(cursor, null));
        }
        return Unit.INSTANCE;
    }

    public NotesLoader(ArrayList<Note> notes) {
        super(1);
        this.notes = notes;
    }
}
