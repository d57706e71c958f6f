package app.data;

import app.counter.data.CounterItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ItemQuery extends Lambda implements Function1 {
	public final String where;
	/**
	 * Left null when nothing matches, and DataStore.loadItem returns it as it is.
	 */
	public final Ref.ObjectRef<CounterItem> result;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		AppDatabase.query$default(db, "items", null, this.where, null, null, new ItemReader(this.result), 26);
		return Unit.INSTANCE;
	}

	public ItemQuery(String where, Ref.ObjectRef<CounterItem> result) {
		super(1);
		this.where = where;
		this.result = result;
	}
}
