package app.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Removes an item and the rows that point at it. The schema has no foreign keys, so notes and
 * history are deleted here explicitly. refWhere must select those rows; itemWhere selects the
 * item.
 */
public final class ItemAndHistoryDelete extends Lambda implements Function1 {
	public final String itemWhere;
	public final String refWhere;

	@Override
	public final Object invoke(Object obj) {
		app.data.AppDatabase db = (app.data.AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		db.delete("items", this.itemWhere, (String[]) null);
		db.delete("notes", this.refWhere, (String[]) null);
		db.delete("history", this.refWhere, (String[]) null);
		return Unit.INSTANCE;
	}

	public ItemAndHistoryDelete(String str, String str2) {
		super(1);
		this.itemWhere = str;
		this.refWhere = str2;
	}
}
