/*
 * Database callback that runs one query on history and sends the cursor to an EventCursorReader
 * that shares this object's EventLog. After invocation, the caller reads the matches from that
 * log.
 */
package app.counter.data;

import app.data.AppDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Queries the history table with the stored selection, order and limit. Rows are appended to
 * events.
 */
public final class HistoryQuery extends Lambda implements Function1 {
    public final String selection;
    public final String orderBy;
    public final String limit;
    public final EventLog events;

    @Override
    public Object invoke(Object object) {
        AppDatabase appDatabase = (AppDatabase) object;
        Intrinsics.checkNotNullParameter(appDatabase, "it");
        // The trailing mask 2 leaves the second argument, passed as null, at its default.
        // Selection, orderBy and limit pass through unchanged.
        AppDatabase.query$default(appDatabase, "history", null, this.selection, this.orderBy, this.limit, new EventCursorReader(events), 2);
        return Unit.INSTANCE;
    }

    public HistoryQuery(String selection, String orderBy, String limit, EventLog events) {
        super(1);
        this.selection = selection;
        this.orderBy = orderBy;
        this.limit = limit;
        this.events = events;
    }
}
