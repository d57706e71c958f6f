/*
 * Deletes the single category row whose id matches the given IconChoice, using a where string such
 * as "id=4" with no selection arguments. Items that still carry that category id are not touched
 * here.
 */
package app.data;

import app.counter.data.IconChoice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CategoryDelete extends Lambda implements Function1 {
	public final IconChoice category;

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		db.delete("categories", Intrinsics.stringPlus("id=", Integer.valueOf(this.category.id)), null);
		return Unit.INSTANCE;
	}

	public CategoryDelete(IconChoice category) {
		super(1);
		this.category = category;
	}
}
