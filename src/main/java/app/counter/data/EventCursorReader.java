package app.counter.data;

import android.database.Cursor;

/**
 * Turns each remaining cursor row into one Event appended to events.
 */
public final class EventCursorReader extends s2.c_2 implements r2.b_2 {
    public final EventLog events;

    @Override
    public Object c(Object object) {
        Cursor cursor = (Cursor) object;
        c2.e_2.d(cursor, "cursor");
        // Reads from the cursor's current position to the end, so rows already passed are not
        // included.
        while (cursor.moveToNext()) {
            c2.e_2.d(cursor, "<this>");
            String columnName = "modification";
            c2.e_2.d(columnName, "columnName");
            // Columns are looked up by name on every row.
            long date = cursor.getLong(cursor.getColumnIndex(columnName));
            c2.e_2.d(cursor, "<this>");
            columnName = "value";
            c2.e_2.d(columnName, "columnName");
            float value = cursor.getFloat(cursor.getColumnIndex(columnName));
            this.events.events.add(new EventLog.Event(date, value));
        }
        return j2.g_2.a;
    }

    public EventCursorReader(EventLog events) {
        super(1);
        this.events = events;
    }
}
