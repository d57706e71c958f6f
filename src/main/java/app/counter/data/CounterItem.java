/*
 * Holds one counter's settings, built either from a database row or, for a new counter, from app
 * resources. Callers change its public fields in place.
 */
package app.counter.data;

import android.content.Context;
import android.database.Cursor;

import com.norrora.counter.R;

import kotlin.jvm.internal.Intrinsics;

public final class CounterItem {
    public int id;
    public int category;
    public String title;
    public float value;
    public int color;
    public boolean autoIncrement;
    /**
     * Neither constructor sets sortIndex, groupIndex, precision or visible, so both paths keep
     * these initial values.
     */
    public int sortIndex = -1;
    public int groupIndex = -1;
    public int precision = 2;
    public float increment = 1.0f;
    public boolean visible = true;

    /**
     * Reads each column by name. The auto column counts as true for any nonzero value, and a null
     * title throws.
     */
    public CounterItem(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        category = cursor.getInt(cursor.getColumnIndex("category"));
        String string = cursor.getString(cursor.getColumnIndex("title"));
        Intrinsics.checkNotNullExpressionValue(string, "cursor.readString(COLUMN_TITLE)");
        title = string;
        value = cursor.getFloat(cursor.getColumnIndex("value"));
        color = cursor.getInt(cursor.getColumnIndex("color"));
        autoIncrement = cursor.getInt(cursor.getColumnIndex("auto")) != 0;
        increment = cursor.getFloat(cursor.getColumnIndex("increment"));
    }


    /**
     * id and category start at -1 and the value at 0; the title and color come from string and
     * color resources.
     */
    public CounterItem(Context ctx) {
        id = -1;
        category = -1;
        String string = ctx.getString(R.string.item_default_name);
        Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(R.string.item_default_name)");
        title = string;
        value = 0.0f;
        increment = 1.0f;
        color = ctx.getColor(R.color.material_red);
    }
}
