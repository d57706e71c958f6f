package app.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemAndHistoryDelete extends Lambda implements Function1 {
	public final String itemWhere;
	/**
	 * Applied to both the notes and history tables, which link to items through their item_id
	 * column.
	 */
	public final String refWhere;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		db.delete("items", this.itemWhere, null);
		db.delete("notes", this.refWhere, null);
		db.delete("history", this.refWhere, null);
		return Unit.INSTANCE;
	}

	public ItemAndHistoryDelete(String itemWhere, String refWhere) {
		super(1);
		this.itemWhere = itemWhere;
		this.refWhere = refWhere;
	}
}
