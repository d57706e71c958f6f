package app.counter.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data.AppDatabase;

public final class Note {
    public int id;
    public final int itemId;
    public final long modification;
    public final String data;

    /**
     * Every call inserts a new row. modification is the construction time, not the save time.
     */
    public final void save(Context context) {
        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("modification", modification);
        values.put("data", data);
        // inserts the note and keeps the new row id
        final class WidgetUpdateCoroutine extends s2.c_2 implements r2.b_2 {
            @Override
            public Object c(Object object) {
                AppDatabase appDatabase = (AppDatabase) object;
                c2.e_2.d(appDatabase, "it");
                // The long row id is narrowed to int.
                Note.this.id = (int) appDatabase.b("notes", values);
                return j2.g_2.a;
            }

            public WidgetUpdateCoroutine() {
                super(1);
            }
        }

        // Database work runs through e with the insert callback.
        new AppDatabase(context, "app.db", null).e(new WidgetUpdateCoroutine());
    }

    public Note(Cursor cursor, k2.b_2 marker) {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        itemId = cursor.getInt(cursor.getColumnIndex("item_id"));
        modification = cursor.getLong(cursor.getColumnIndex("modification"));
        String string = cursor.getString(cursor.getColumnIndex("data"));
        c2.e_2.c(string, "cursor.readString(COLUMN_DATA)");
        data = string;
    }

    /**
     * id stays 0 until save assigns the row id.
     */
    public Note(int itemId, String data) {
        c2.e_2.d(data, "text");
        this.itemId = itemId;
        modification = System.currentTimeMillis();
        this.data = data;
    }
}
