package app.data;

import android.database.sqlite.SQLiteDatabase;

public final class SchemaCreator implements AppDatabase.DatabaseCallback {
	@Override
	public final void onConfigure(SQLiteDatabase db) {
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE items (id INTEGER PRIMARY KEY, category INTEGER, title TEXT, value FLOAT, color INTEGER, auto INTEGER, increment FLOAT, unit TEXT, position TEXT, size INTEGER)");
		// item_id carries no foreign key, so history and notes rows are removed by explicit
		// deletes such as ItemAndHistoryDelete.
		db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY, item_id INTEGER, modification BIGINT, value FLOAT)");
		db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY, item_id INTEGER, modification BIGINT, data TEXT)");
		db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, icon INTEGER, data TEXT)");
	}
}
