package app.data;

import android.content.ContentValues;

import app.counter.data.IconChoice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CategoryInsert extends Lambda implements Function1 {
	/**
	 * Holder owned by the caller; invoke overwrites its element with whatever the insert returns.
	 */
	public final Ref.LongRef categoryRef;
	public final IconChoice category;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		Ref.LongRef categoryRef = this.categoryRef;
		ContentValues contentValues = new ContentValues();
		IconChoice category = this.category;
		contentValues.put("icon", Integer.valueOf(category.iconIndex));
		contentValues.put("data", category.label);
		categoryRef.element = db.insert("categories", contentValues);
		return Unit.INSTANCE;
	}

	public CategoryInsert(Ref.LongRef categoryRef, IconChoice category) {
		super(1);
		this.categoryRef = categoryRef;
		this.category = category;
	}
}
