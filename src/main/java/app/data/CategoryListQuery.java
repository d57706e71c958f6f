package app.data;

import java.util.ArrayList;

import app.counter.data.IconChoice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CategoryListQuery extends Lambda implements Function1 {
	/**
	 * Filled in place by the reader, which appends, so entries already present are kept.
	 */
	public final ArrayList<IconChoice> list;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		AppDatabase.query$default(db, "categories", null, null, null, null, new CategoryListReader(this.list), 30);
		return Unit.INSTANCE;
	}

	public CategoryListQuery(ArrayList<IconChoice> list) {
		super(1);
		this.list = list;
	}
}
