package app.data;

import android.content.ContentValues;
import android.content.Context;

import com.norrora.counter.R;

import app.counter.data.CounterItem;
import app.counter.data.EventLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HistoryUpdate extends Lambda implements Function1 {
	public final CounterItem item;
	public final long time;
	/**
	 * The time the caller resolved for the change, compared against the latest row's date to
	 * measure the gap.
	 */
	public final long now;
	public final EventLog.Event latest;
	public final Context context;
	public final EventLog.Event previous;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		ContentValues contentValues = new ContentValues();
		long modification = this.time == 0L ? System.currentTimeMillis() : this.time;
		contentValues.put("item_id", Integer.valueOf(this.item.id));
		contentValues.put("modification", Long.valueOf(modification));
		contentValues.put("value", Float.valueOf(this.item.value));
		// A change soon after the latest entry replaces it; returning to the previous value drops it.
		boolean withinDelay = this.now - this.latest.date
				< this.context.getResources().getInteger(R.integer.item_history_duplicate_delay);
		if (withinDelay) {
			// Previous is null when the item has only one history row, so in that case the latest
			// row is never deleted, only rewritten.
			Float previousValue = this.previous == null ? null : this.previous.value;
			float value = this.item.value;
			// Example: the history holds 5 then 6, and the value goes back to 5 within the delay.
			// The 6 row is removed, and 5 is again the newest.
			if (previousValue != null && previousValue.floatValue() == value) {
				// The latest entry is matched by its item and modification time, the same key the
				// update below uses.
				db.delete("history", "item_id=? AND modification=?", new String[]{String.valueOf(this.item.id), String.valueOf(this.latest.date)});
				return Unit.INSTANCE;
			}
		}
		if (withinDelay) {
			// Moves the latest row to the new value and modification time instead of adding a row.
			db.update("history", contentValues, "item_id=? AND modification=?", new String[]{String.valueOf(this.item.id), String.valueOf(this.latest.date)});
		} else {
			db.insert("history", contentValues);
		}
		return Unit.INSTANCE;
	}

	public HistoryUpdate(CounterItem item, long time, long now, EventLog.Event latest, Context context, EventLog.Event previous) {
		super(1);
		this.item = item;
		this.time = time;
		this.now = now;
		this.latest = latest;
		this.context = context;
		this.previous = previous;
	}
}
