package app.data;

import android.database.Cursor;

import app.counter.data.CounterItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ItemReader extends Lambda implements Function1 {
	public final Ref.ObjectRef<CounterItem> result;

	@Override
	public final Object invoke(Object obj) {
		Cursor cursor = (Cursor) obj;
		Intrinsics.checkNotNullParameter(cursor, "cursor");
		// An empty cursor leaves the result untouched.
		if (cursor.moveToFirst()) {
			this.result.element = new CounterItem(cursor);
		}
		return Unit.INSTANCE;
	}

	public ItemReader(Ref.ObjectRef<CounterItem> result) {
		super(1);
		this.result = result;
	}
}
