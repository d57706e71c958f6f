package app.data;

import android.content.ContentValues;

import app.counter.data.CounterItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HistoryInsert extends Lambda implements Function1 {
	public final CounterItem item;
	public final long time;

	@Override
	public final Object invoke(Object obj) {
		long modification;
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		ContentValues contentValues = new ContentValues();
		// Zero stamps the row with the current time; any other value, such as 1700, is stored
		// unchanged as the modification time.
		if (this.time == 0) {
			modification = System.currentTimeMillis();
		} else {
			modification = this.time;
		}
		// The row points at its item through item_id, the column that history queries and
		// ItemAndHistoryDelete filter on.
		contentValues.put("item_id", Integer.valueOf(this.item.id));
		contentValues.put("modification", Long.valueOf(modification));
		contentValues.put("value", Float.valueOf(this.item.value));
		db.insert("history", contentValues);
		return Unit.INSTANCE;
	}

	public HistoryInsert(CounterItem item, long time) {
		super(1);
		this.item = item;
		this.time = time;
	}
}
