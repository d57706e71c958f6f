package app.data;

import android.content.ContentValues;
import android.content.Context;

import app.counter.data.IconChoice;
import app.counter.data.CounterItem;
import app.counter.data.EventLog;
import app.counter.data.HistoryQuery;
import app.listeners.ItemComparator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class DataStore {
	public static final DataStore INSTANCE = new DataStore();

	/**
	 * Maps the six stored item columns; the DataStore argument is never read.
	 */
	public static final ContentValues toContentValues(DataStore dataStore, CounterItem counterItem) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("category", Integer.valueOf(counterItem.category));
		contentValues.put("title", counterItem.title);
		contentValues.put("value", Float.valueOf(counterItem.value));
		contentValues.put("color", Integer.valueOf(counterItem.color));
		contentValues.put("auto", Boolean.valueOf(counterItem.autoIncrement));
		contentValues.put("increment", Float.valueOf(counterItem.increment));
		return contentValues;
	}

	public static int saveItem$default(DataStore dataStore, Context ctx, CounterItem item, boolean addHistoryArg, long time, int mask) {
		// Bits 4 and 8 mark the history flag and the time as left at their defaults.
		boolean addHistory = (mask & 4) != 0 ? true : addHistoryArg;
		if ((mask & 8) != 0) {
			time = 0;
		}
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		// ItemUpdate writes the number of changed rows here. Zero means no item has this id, and
		// then no history is recorded.
		Ref.IntRef updated = new Ref.IntRef();
		String where = Intrinsics.stringPlus("id=", Integer.valueOf(item.id));
		new AppDatabase(ctx, "app.db", null).execute(new ItemUpdate(updated, item, where));
		if (updated.element > 0 && addHistory) {
			int itemId = item.id;
			EventLog history = new EventLog();
			String selection = Intrinsics.stringPlus("item_id=", Integer.valueOf(itemId));
			// Newest first and capped at two rows, because HistoryUpdate needs the latest entry
			// and the one before it.
			String orderBy = Intrinsics.stringPlus("modification ", "DESC");
			String limit = String.valueOf(2);
			new AppDatabase(ctx, "app.db", null).execute(new HistoryQuery(selection, orderBy, limit, history));
			if (!history.events.isEmpty()) {
				EventLog.Event latest = CollectionsKt.first(history.events);
				EventLog.Event previous = history.events.size() > 1 ? history.events.get(1) : null;
				// A time of zero means now: time 0 resolves to System.currentTimeMillis(), while
				// any other given time is used as it is.
				final long now = time == 0 ? System.currentTimeMillis() : time;
				new AppDatabase(ctx, "app.db", null).execute(new HistoryUpdate(item, time, now, latest, ctx, previous));
			} else {
				new AppDatabase(ctx, "app.db", null).execute(new HistoryInsert(item, time));
			}
		}
		// Returns the id that was passed in, whether or not a row was updated.
		return item.id;
	}

	/**
	 * Values for one history row. A time of zero stamps the row with the current time.
	 */
	public final ContentValues historyValues(CounterItem item, long time) {
		long modification;
		ContentValues contentValues = new ContentValues();
		if (time == 0) {
			modification = System.currentTimeMillis();
		} else {
			modification = time;
		}
		contentValues.put("item_id", Integer.valueOf(item.id));
		contentValues.put("modification", Long.valueOf(modification));
		contentValues.put("value", Float.valueOf(item.value));
		return contentValues;
	}

	public static ArrayList<IconChoice> loadCategories(Context ctx) {
		ArrayList<IconChoice> categories = new ArrayList<>();
		new AppDatabase(ctx, "app.db", null).execute(new CategoryListQuery(categories));
		CollectionsKt.sortWith(categories, ItemComparator.dateOrder);
		return categories;
	}

	public static ArrayList<CounterItem> loadItemsByCategory(Context ctx, int category) {
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		ArrayList<CounterItem> items = new ArrayList<>();
		// A category of -1 selects every item by leaving the where clause null.
		String where = category == -1 ? null : Intrinsics.stringPlus("category=", Integer.valueOf(category));
		new AppDatabase(ctx, "app.db", null).execute(new ItemListQuery(where, items));
		return items;
	}

	public static IconChoice loadCategory(Context ctx, int id) {
		Ref.ObjectRef<IconChoice> result = new Ref.ObjectRef<>();
		String where = Intrinsics.stringPlus("id=", Integer.valueOf(id));
		new AppDatabase(ctx, "app.db", null).execute(new CategoryQuery(where, result, id));
		// Stays null when no category has this id.
		return result.element;
	}

	public static CounterItem loadItem(Context ctx, int id) {
		Ref.ObjectRef<CounterItem> result = new Ref.ObjectRef<>();
		String where = Intrinsics.stringPlus("id=", Integer.valueOf(id));
		new AppDatabase(ctx, "app.db", null).execute(new ItemQuery(where, result));
		// Null when no item row matches.
		return result.element;
	}
}
