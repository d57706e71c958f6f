package app.data;

import app.counter.data.IconChoice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CategoryQuery extends Lambda implements Function1 {
	public final String where;
	public final Ref.ObjectRef<IconChoice> result;
	/**
	 * Passed on to the reader, which puts this id into the result instead of reading the id
	 * column.
	 */
	public final int id;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		AppDatabase.query$default(db, "categories", null, this.where, null, null, new CategoryReader(this.result, this.id), 26);
		return Unit.INSTANCE;
	}

	public CategoryQuery(String where, Ref.ObjectRef<IconChoice> result, int id) {
		super(1);
		this.where = where;
		this.result = result;
		this.id = id;
	}
}
