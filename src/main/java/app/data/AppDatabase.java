package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Open helper on one database file. The callback builds the schema when the file is first
 * created; a helper made with a null callback creates nothing and expects the tables to exist.
 */
public final class AppDatabase extends SQLiteOpenHelper {
	private final DatabaseCallback callback;

	/**
	 * Hooks the helper forwards while it opens the file.
	 */
	public interface DatabaseCallback {
		void onConfigure(SQLiteDatabase db);

		void onCreate(SQLiteDatabase db);
	}

	public AppDatabase(Context ctx, String name, DatabaseCallback callback) {
		super(ctx, name, null, 1);
		this.callback = callback;
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		if (this.callback != null) {
			this.callback.onConfigure(db);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (this.callback != null) {
			this.callback.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Runs action against this helper, then closes it.
	 */
	public final void execute(Function1<? super AppDatabase, ?> action) {
		action.invoke(this);
		close();
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public final long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	/**
	 * Returns the number of rows matched by where.
	 */
	public final int update(String table, ContentValues values, String where, String[] args) {
		return getWritableDatabase().update(table, values, where, args);
	}

	/**
	 * Returns the number of rows removed.
	 */
	public final int delete(String table, String where, String[] args) {
		return getWritableDatabase().delete(table, where, args);
	}

	/**
	 * Hands the cursor of the query to reader, then closes it. A null columns reads every column.
	 */
	public final void query(String table, String[] columns, String selection, String orderBy, String limit, Function1<? super Cursor, Unit> reader) {
		Cursor cursor = getReadableDatabase().query(table, columns, selection, null, null, null, orderBy, limit);
		reader.invoke(cursor);
		cursor.close();
	}

	/**
	 * query with defaults: bits 2, 4, 8 and 16 of mask leave columns, selection, orderBy and limit
	 * at null.
	 */
	public static void query$default(AppDatabase db, String table, String[] columns, String selection, String orderBy, String limit, Function1<? super Cursor, Unit> reader, int mask) {
		if ((mask & 2) != 0) {
			columns = null;
		}
		if ((mask & 4) != 0) {
			selection = null;
		}
		if ((mask & 8) != 0) {
			orderBy = null;
		}
		if ((mask & 16) != 0) {
			limit = null;
		}
		db.query(table, columns, selection, orderBy, limit, reader);
	}
}
