package app.data;

import java.util.ArrayList;

import app.counter.data.CounterItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemListQuery extends Lambda implements Function1 {
	/**
	 * Null selects every item; DataStore passes null for category -1.
	 */
	public final String where;
	public final ArrayList<CounterItem> list;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		AppDatabase.query$default(db, "items", null, this.where, null, null, new ItemListReader(this.list), 26);
		return Unit.INSTANCE;
	}

	public ItemListQuery(String where, ArrayList<CounterItem> list) {
		super(1);
		this.where = where;
		this.list = list;
	}
}
