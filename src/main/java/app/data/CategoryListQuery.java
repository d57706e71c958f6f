package app.data;

import java.util.ArrayList;

import app.counter.data.Category;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reads every category row, unfiltered, into the given list through CategoryListReader.
 */
public final class CategoryListQuery extends Lambda implements Function1 {
	public final ArrayList<Category> list;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		AppDatabase.query$default(db, "categories", null, null, null, null, new CategoryListReader(this.list), 30);
		return Unit.INSTANCE;
	}

	public CategoryListQuery(ArrayList<Category> list) {
		super(1);
		this.list = list;
	}
}
