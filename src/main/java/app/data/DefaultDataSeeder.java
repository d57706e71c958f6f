package app.data;

import android.content.ContentValues;
import android.content.Context;

import com.norrora.counter.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DefaultDataSeeder extends Lambda implements Function1 {
	public final Context ctx;

	/**
	 * Inserts one counter row, then a history row for the id that insert returned, stamped with
	 * the current time and holding the same start value.
	 */
	public static final void insertSeedItem(ContentValues contentValues, Context context, AppDatabase appDatabase, int category, String title, int startValue, boolean autoIncrement, int colorRes) {
		contentValues.put("category", Integer.valueOf(category));
		contentValues.put("title", title);
		// The whole-number start value is stored as a float in both the item and its history row,
		// so 18 becomes 18.0.
		float value = startValue;
		contentValues.put("value", Float.valueOf(value));
		contentValues.put("increment", Float.valueOf(1.0f));
		contentValues.put("auto", Integer.valueOf(autoIncrement ? 1 : 0));
		// The color resource is resolved to its color value before it is stored.
		contentValues.put("color", Integer.valueOf(context.getColor(colorRes)));
		// The row id comes back as a long and is narrowed to int for the history link.
		int itemId = (int) appDatabase.insert("items", contentValues);
		ContentValues historyValues = new ContentValues();
		historyValues.put("item_id", Integer.valueOf(itemId));
		historyValues.put("modification", Long.valueOf(System.currentTimeMillis()));
		historyValues.put("value", Float.valueOf(value));
		appDatabase.insert("history", historyValues);
	}

	/**
	 * Both category keys are written on each call, so reusing the ContentValues never carries a
	 * previous name or icon over.
	 */
	public static final void insertSeedCategory(ContentValues contentValues, AppDatabase appDatabase, String name, int icon) {
		contentValues.put("icon", Integer.valueOf(icon));
		contentValues.put("data", name);
		appDatabase.insert("categories", contentValues);
	}

	@Override
	public final Object invoke(Object obj) {
		AppDatabase db = (AppDatabase) obj;
		Intrinsics.checkNotNullParameter(db, "it");
		ContentValues contentValues = new ContentValues();
		String healthName = this.ctx.getString(R.string.default_category_health);
		Intrinsics.checkNotNullExpressionValue(healthName, "ctx.getString(R.string.default_category_health)");
		insertSeedCategory(contentValues, db, healthName, 8);
		String foodName = this.ctx.getString(R.string.default_category_food);
		Intrinsics.checkNotNullExpressionValue(foodName, "ctx.getString(R.string.default_category_food)");
		insertSeedCategory(contentValues, db, foodName, 13);
		String travelName = this.ctx.getString(R.string.default_category_travel);
		Intrinsics.checkNotNullExpressionValue(travelName, "ctx.getString(R.string.default_category_travel)");
		insertSeedCategory(contentValues, db, travelName, 0);
		// Clearing drops the icon and data keys. Otherwise they would be sent with every item
		// insert, even though the items table has no such columns.
		contentValues.clear();
		Context context = this.ctx;
		String gymTitle = context.getString(R.string.default_item_gym);
		Intrinsics.checkNotNullExpressionValue(gymTitle, "ctx.getString(R.string.default_item_gym)");
		// Category 1 gets three counters, then categories 2 and 3 follow. The smokeTitle counter
		// is the only one seeded with auto-increment on.
		insertSeedItem(contentValues, context, db, 1, gymTitle, 18, false, R.color.material_indigo);
		String smokeTitle = context.getString(R.string.default_item_smoke);
		Intrinsics.checkNotNullExpressionValue(smokeTitle, "ctx.getString(R.string.default_item_smoke)");
		insertSeedItem(contentValues, context, db, 1, smokeTitle, 50, true, R.color.material_brown);
		String weightTitle = context.getString(R.string.default_item_weight);
		Intrinsics.checkNotNullExpressionValue(weightTitle, "ctx.getString(R.string.default_item_weight)");
		insertSeedItem(contentValues, context, db, 1, weightTitle, 7, false, R.color.material_orange);
		String burgerTitle = context.getString(R.string.default_item_burger);
		Intrinsics.checkNotNullExpressionValue(burgerTitle, "ctx.getString(R.string.default_item_burger)");
		insertSeedItem(contentValues, context, db, 2, burgerTitle, 12, false, R.color.material_brown);
		String bbqTitle = context.getString(R.string.default_item_bbq);
		Intrinsics.checkNotNullExpressionValue(bbqTitle, "ctx.getString(R.string.default_item_bbq)");
		insertSeedItem(contentValues, context, db, 2, bbqTitle, 4, false, R.color.material_red);
		String saladTitle = context.getString(R.string.default_item_salad);
		Intrinsics.checkNotNullExpressionValue(saladTitle, "ctx.getString(R.string.default_item_salad)");
		insertSeedItem(contentValues, context, db, 2, saladTitle, 6, false, R.color.material_green);
		String countriesTitle = context.getString(R.string.default_item_countries);
		Intrinsics.checkNotNullExpressionValue(countriesTitle, "ctx.getString(R.string.default_item_countries)");
		insertSeedItem(contentValues, context, db, 3, countriesTitle, 7, false, R.color.material_blue);
		String languageTitle = context.getString(R.string.default_item_language);
		Intrinsics.checkNotNullExpressionValue(languageTitle, "ctx.getString(R.string.default_item_language)");
		insertSeedItem(contentValues, context, db, 3, languageTitle, 5, false, R.color.material_orange);
		// Stores 1 under main_last_category, the id of the first seeded category. Preferences.put
		// writes only inside edit, which supplies the editor.
		new Preferences(this.ctx).edit(MainLastCategoryReset.INSTANCE);
		return Unit.INSTANCE;
	}

	public DefaultDataSeeder(Context context) {
		super(1);
		this.ctx = context;
	}
}
