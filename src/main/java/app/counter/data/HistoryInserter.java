package app.counter.data;

import app.data.AppDatabase;

/**
 * Queries the history table with the stored selection, arguments and order. Rows are appended to
 * events, not inserted into the database.
 */
public final class HistoryInserter extends s2.c_2 implements r2.b_2 {
    public final String selection;
    public final String selectionArgs;
    public final String orderBy;
    public final EventLog events;

    @Override
    public Object c(Object object) {
        AppDatabase appDatabase = (AppDatabase) object;
        c2.e_2.d(appDatabase, "it");
        AppDatabase.c(appDatabase, "history", null, this.selection, this.selectionArgs, this.orderBy, new EventCursorReader(events), 2);
        return j2.g_2.a;
    }

    /**
     * events is shared with the reader, which fills it when the query runs.
     */
    public HistoryInserter(String selection, String selectionArgs, String orderBy, EventLog events) {
        super(1);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.orderBy = orderBy;
        this.events = events;
    }
}
