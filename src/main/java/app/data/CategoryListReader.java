package app.data;

import android.database.Cursor;

import java.util.ArrayList;

import app.counter.data.IconChoice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CategoryListReader extends Lambda implements Function1 {
	public final ArrayList<IconChoice> list;

	@Override
	public final Object invoke(Object obj) {
		Cursor cursor = (Cursor) obj;
		Intrinsics.checkNotNullParameter(cursor, "cursor");
		// An empty result makes moveToFirst return false, so the list stays exactly as it was.
		if (cursor.moveToFirst()) {
			// Column positions are looked up once, before the loop, and then reused for every row.
			int idIdx = cursor.getColumnIndex("id");
			int iconIdx = cursor.getColumnIndex("icon");
			int labelIdx = cursor.getColumnIndex("data");
			do {
				int id = cursor.getInt(idIdx);
				int icon = cursor.getInt(iconIdx);
				String label = cursor.getString(labelIdx);
				Intrinsics.checkNotNullExpressionValue(label, "data");
				this.list.add(new IconChoice(id, icon, label));
			} while (cursor.moveToNext());
		}
		return Unit.INSTANCE;
	}

	public CategoryListReader(ArrayList<IconChoice> list) {
		super(1);
		this.list = list;
	}
}
