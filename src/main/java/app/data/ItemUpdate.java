package app.data;

import android.content.ContentValues;

import app.counter.data.CounterItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ItemUpdate extends Lambda implements Function1 {
	public final Ref.IntRef updatedRef;
	public final CounterItem item;
	public final String where;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		CounterItem item = this.item;
		ContentValues contentValues = new ContentValues();
		// These are the same six columns as DataStore.toContentValues; id is kept out, so the row
		// keeps its key.
		contentValues.put("category", Integer.valueOf(item.category));
		contentValues.put("title", item.title);
		contentValues.put("value", Float.valueOf(item.value));
		contentValues.put("color", Integer.valueOf(item.color));
		contentValues.put("auto", Boolean.valueOf(item.autoIncrement));
		contentValues.put("increment", Float.valueOf(item.increment));
		// DataStore.saveItem reads this count. A count of 0, for example for an id with no row,
		// means no history entry is written.
		this.updatedRef.element = db.update("items", contentValues, this.where, null);
		return Unit.INSTANCE;
	}

	public ItemUpdate(Ref.IntRef updatedRef, CounterItem item, String where) {
		super(1);
		this.updatedRef = updatedRef;
		this.item = item;
		this.where = where;
	}
}
