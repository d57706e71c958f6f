/*
 * Mutable list of history events, each an immutable pair of a date stamp and a value. The list is
 * filled from outside, as EventCursorReader does.
 */
package app.counter.data;

import java.util.ArrayList;

public final class EventLog {
    public final ArrayList<Event> events;

    public static final class Event {
        public final long date;
        public final float value;

        @Override
        public String toString() {
            // For date 5 and value 1.5 this gives Event(date=5, value=1.5).
            StringBuilder sb = new StringBuilder("Event(date=");
            sb.append(this.date);
            sb.append(", value=");
            sb.append(this.value);
            sb.append(')');
            return sb.toString();
        }

        public Event(long date, float value) {
            this.date = date;
            this.value = value;
        }
    }

    public EventLog() {
        this.events = new ArrayList<>();
    }
}
