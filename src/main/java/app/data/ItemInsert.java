package app.data;

import app.counter.data.CounterItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ItemInsert extends Lambda implements Function1 {
	public final Ref.LongRef idRef;
	public final CounterItem item;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		this.idRef.element = db.insert("items", DataStore.toContentValues(DataStore.INSTANCE, this.item));
		// A result of -1 skips both the id write-back and the history row.
		if (this.idRef.element != -1) {
			this.item.id = (int) this.idRef.element;
			db.insert("history", DataStore.INSTANCE.historyValues(this.item, 0L));
		}
		return Unit.INSTANCE;
	}

	public ItemInsert(Ref.LongRef idRef, CounterItem item) {
		super(1);
		this.idRef = idRef;
		this.item = item;
	}
}
