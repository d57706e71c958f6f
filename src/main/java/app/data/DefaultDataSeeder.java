package app.data;

import android.content.ContentValues;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Fills a new database with three categories and eight items, each item with one history entry,
 * then stores 1 as main_last_category.
 */
public final class DefaultDataSeeder extends Lambda implements Function1 {
	public final Context ctx;

	/**
	 * Reuses the caller's ContentValues. Every key is overwritten on each call, so values from the
	 * previous item never carry over. The start value goes to both the item and its history row as
	 * a float, and the increment is always 1.
	 */
	public static final void insertSeedItem(ContentValues contentValues, Context context, AppDatabase appDatabase, int i, String str, int i2, boolean z, int i3) {
		contentValues.put("category", Integer.valueOf(i));
		contentValues.put("title", str);
		float f = i2;
		contentValues.put("value", Float.valueOf(f));
		contentValues.put("increment", Float.valueOf(1.0f));
		contentValues.put("auto", Integer.valueOf(z ? 1 : 0));
		contentValues.put("color", Integer.valueOf(context.getColor(i3)));
		// The row id is narrowed to int and becomes the history row's item_id.
		int insert = (int) appDatabase.insert("items", contentValues);
		ContentValues historyValues = new ContentValues();
		historyValues.put("item_id", Integer.valueOf(insert));
		historyValues.put("modification", Long.valueOf(System.currentTimeMillis()));
		historyValues.put("value", Float.valueOf(f));
		appDatabase.insert("history", historyValues);
	}

	/**
	 * Same reuse as insertSeedItem: icon and data are replaced on every call.
	 */
	public static final void insertSeedCategory(ContentValues contentValues, AppDatabase appDatabase, String str, int i) {
		contentValues.put("icon", Integer.valueOf(i));
		contentValues.put("data", str);
		appDatabase.insert("categories", contentValues);
	}

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		// One ContentValues is shared by every insert below.
		ContentValues contentValues = new ContentValues();
		String string = this.ctx.getString(com.norrora.counter.R.string.default_category_health);
		Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(R.string.default_category_health)");
		insertSeedCategory(contentValues, db, string, 8);
		String string2 = this.ctx.getString(com.norrora.counter.R.string.default_category_food);
		Intrinsics.checkNotNullExpressionValue(string2, "ctx.getString(R.string.default_category_food)");
		insertSeedCategory(contentValues, db, string2, 13);
		String string3 = this.ctx.getString(com.norrora.counter.R.string.default_category_travel);
		Intrinsics.checkNotNullExpressionValue(string3, "ctx.getString(R.string.default_category_travel)");
		insertSeedCategory(contentValues, db, string3, 0);
		// Clears icon and data so they are not sent along with the item rows.
		contentValues.clear();
		Context context = this.ctx;
		String string4 = context.getString(com.norrora.counter.R.string.default_item_gym);
		Intrinsics.checkNotNullExpressionValue(string4, "ctx.getString(R.string.default_item_gym)");
		// Category ids 1 to 3 rely on the categories above getting the first three row ids, which
		// holds only when the table starts empty.
		insertSeedItem(contentValues, context, db, 1, string4, 18, false, com.norrora.counter.R.color.material_indigo);
		Context context2 = this.ctx;
		String string5 = context2.getString(com.norrora.counter.R.string.default_item_smoke);
		Intrinsics.checkNotNullExpressionValue(string5, "ctx.getString(R.string.default_item_smoke)");
		insertSeedItem(contentValues, context2, db, 1, string5, 50, true, com.norrora.counter.R.color.material_brown);
		Context context3 = this.ctx;
		String string6 = context3.getString(com.norrora.counter.R.string.default_item_weight);
		Intrinsics.checkNotNullExpressionValue(string6, "ctx.getString(R.string.default_item_weight)");
		insertSeedItem(contentValues, context3, db, 1, string6, 7, false, com.norrora.counter.R.color.material_orange);
		Context context4 = this.ctx;
		String string7 = context4.getString(com.norrora.counter.R.string.default_item_burger);
		Intrinsics.checkNotNullExpressionValue(string7, "ctx.getString(R.string.default_item_burger)");
		insertSeedItem(contentValues, context4, db, 2, string7, 12, false, com.norrora.counter.R.color.material_brown);
		Context context5 = this.ctx;
		String string8 = context5.getString(com.norrora.counter.R.string.default_item_bbq);
		Intrinsics.checkNotNullExpressionValue(string8, "ctx.getString(R.string.default_item_bbq)");
		insertSeedItem(contentValues, context5, db, 2, string8, 4, false, com.norrora.counter.R.color.material_red);
		Context context6 = this.ctx;
		String string9 = context6.getString(com.norrora.counter.R.string.default_item_salad);
		Intrinsics.checkNotNullExpressionValue(string9, "ctx.getString(R.string.default_item_salad)");
		insertSeedItem(contentValues, context6, db, 2, string9, 6, false, com.norrora.counter.R.color.material_green);
		Context context7 = this.ctx;
		String string10 = context7.getString(com.norrora.counter.R.string.default_item_countries);
		Intrinsics.checkNotNullExpressionValue(string10, "ctx.getString(R.string.default_item_countries)");
		insertSeedItem(contentValues, context7, db, 3, string10, 7, false, com.norrora.counter.R.color.material_blue);
		Context context8 = this.ctx;
		String string11 = context8.getString(com.norrora.counter.R.string.default_item_language);
		Intrinsics.checkNotNullExpressionValue(string11, "ctx.getString(R.string.default_item_language)");
		insertSeedItem(contentValues, context8, db, 3, string11, 5, false, com.norrora.counter.R.color.material_orange);
		// 1 matches the id of the first seeded category.
		new Preferences(this.ctx).edit(MainLastCategoryReset.INSTANCE);
		return Unit.INSTANCE;
	}

	public DefaultDataSeeder(Context context) {
		super(1);
		this.ctx = context;
	}
}
