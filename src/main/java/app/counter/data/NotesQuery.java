/*
 * Database callback that queries notes newest first with the given selection and limit. It hands
 * the cursor to a NotesLoader that fills the shared list.
 */
package app.counter.data;

import app.data.AppDatabase;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotesQuery extends Lambda implements Function1 {
    public final String selection;
    public final String limit;
    public final ArrayList<Note> notes;

    @Override
    public Object invoke(Object object) {
        AppDatabase appDatabase = (AppDatabase) object;
        Intrinsics.checkNotNullParameter(appDatabase, "it");
        // The order is fixed to modification DESC, and mask 2 leaves the null second argument at
        // its default.
        AppDatabase.query$default(appDatabase, "notes", null, this.selection, "modification DESC", this.limit, new NotesLoader(notes), 2);
        return Unit.INSTANCE;
    }

    /**
     * The second argument is discarded, so callers cannot change the ordering through it.
     */
    public NotesQuery(String selection, String unused, String limit, ArrayList<Note> notes) {
        super(1);
        this.selection = selection;
        this.limit = limit;
        this.notes = notes;
    }
}
