/*
 * Holds one note tied to a counter item by itemId, either read from a notes row or created new and
 * then written with save. save builds the row values, opens the app database and runs an insert
 * callback that stores the new row id back into this note.
 */
package app.counter.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data.AppDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class Note {
    public int id;
    public final int itemId;
    public final long modification;
    public final String data;

    /**
     * Writes item_id, modification and data but not id, so the insert assigns the id. The returned
     * row id is narrowed from long to int.
     */
    public final void save(Context context) {
        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("modification", modification);
        values.put("data", data);
        // inserts the note and keeps the new row id
        final class NoteInsert extends Lambda implements Function1 {
            @Override
            public Object invoke(Object object) {
                AppDatabase appDatabase = (AppDatabase) object;
                Intrinsics.checkNotNullParameter(appDatabase, "it");
                Note.this.id = (int) appDatabase.insert("notes", values);
                return Unit.INSTANCE;
            }

            public NoteInsert() {
                super(1);
            }
        }

        // Database work runs through execute with the insert callback.
        new AppDatabase(context, "app.db", null).execute(new NoteInsert());
    }

    /**
     * The marker is never read, and NotesLoader passes null. A null data column throws.
     */
    public Note(Cursor cursor, DefaultConstructorMarker marker) {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        itemId = cursor.getInt(cursor.getColumnIndex("item_id"));
        modification = cursor.getLong(cursor.getColumnIndex("modification"));
        String string = cursor.getString(cursor.getColumnIndex("data"));
        Intrinsics.checkNotNullExpressionValue(string, "cursor.readString(COLUMN_DATA)");
        data = string;
    }

    /**
     * Stamps the modification time here at construction, not when saving. The id stays 0 until
     * save stores the inserted row id.
     */
    public Note(int itemId, String data) {
        Intrinsics.checkNotNullParameter(data, "text");
        this.itemId = itemId;
        modification = System.currentTimeMillis();
        this.data = data;
    }
}
