/*
 * Cursor callback that walks every remaining row, turns its modification time and value into an
 * Event, and appends it to the EventLog given at construction. HistoryQuery hands one to the
 * history query, so that log fills with the results.
 */
package app.counter.data;

import android.database.Cursor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EventCursorReader extends Lambda implements Function1 {
    public final EventLog events;

    @Override
    public Object invoke(Object object) {
        Cursor cursor = (Cursor) object;
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        // moveToNext goes on from the cursor's current position, so rows already passed are
        // skipped. Rows are appended in cursor order after any events the log already holds.
        while (cursor.moveToNext()) {
            Intrinsics.checkNotNullParameter(cursor, "<this>");
            String columnName = "modification";
            Intrinsics.checkNotNullParameter(columnName, "columnName");
            long date = cursor.getLong(cursor.getColumnIndex(columnName));
            Intrinsics.checkNotNullParameter(cursor, "<this>");
            columnName = "value";
            Intrinsics.checkNotNullParameter(columnName, "columnName");
            float value = cursor.getFloat(cursor.getColumnIndex(columnName));
            this.events.events.add(new EventLog.Event(date, value));
        }
        return Unit.INSTANCE;
    }

    public EventCursorReader(EventLog events) {
        super(1);
        this.events = events;
    }
}
