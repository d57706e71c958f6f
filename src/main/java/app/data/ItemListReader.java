package app.data;

import android.database.Cursor;

import java.util.ArrayList;

import app.counter.data.CounterItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemListReader extends Lambda implements Function1 {
	public final ArrayList<CounterItem> list;

	@Override
	public final Object invoke(Object obj) {
		Cursor cursor = (Cursor) obj;
		Intrinsics.checkNotNullParameter(cursor, "cursor");
		// Calling moveToNext from the cursor's starting position visits each row in turn. An empty
		// cursor returns false at once, and nothing is added.
		while (cursor.moveToNext()) {
			this.list.add(new CounterItem(cursor));
		}
		return Unit.INSTANCE;
	}

	public ItemListReader(ArrayList<CounterItem> list) {
		super(1);
		this.list = list;
	}
}
