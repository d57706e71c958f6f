package app.data;

import android.database.Cursor;

import app.counter.data.IconChoice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CategoryReader extends Lambda implements Function1 {
	public final Ref.ObjectRef<IconChoice> result;
	public final int id;

	@Override
	public final Object invoke(Object obj) {
		Cursor cursor = (Cursor) obj;
		Intrinsics.checkNotNullParameter(cursor, "cursor");
		// With no row the result keeps its old value, so DataStore.loadCategory then returns null.
		if (cursor.moveToFirst()) {
			int icon = cursor.getInt(cursor.getColumnIndex("icon"));
			String label = cursor.getString(cursor.getColumnIndex("data"));
			Intrinsics.checkNotNullExpressionValue(label, "cursor.readString(COLUMN_DATA)");
			// The id comes from the constructor, not from the cursor.
			this.result.element = new IconChoice(this.id, icon, label);
		}
		return Unit.INSTANCE;
	}

	public CategoryReader(Ref.ObjectRef<IconChoice> result, int id) {
		super(1);
		this.result = result;
		this.id = id;
	}
}
