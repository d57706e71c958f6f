package app.data;

import android.content.ContentValues;

import app.counter.data.IconChoice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CategoryUpdate extends Lambda implements Function1 {
	public final IconChoice category;
	public final String where;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		ContentValues contentValues = new ContentValues();
		IconChoice category = this.category;
		contentValues.put("icon", Integer.valueOf(category.iconIndex));
		contentValues.put("data", category.label);
		// No selection arguments are passed, so the where string must hold the whole condition,
		// such as "id=3".
		db.update("categories", contentValues, this.where, null);
		return Unit.INSTANCE;
	}

	public CategoryUpdate(String where, IconChoice category) {
		super(1);
		this.where = where;
		this.category = category;
	}
}
