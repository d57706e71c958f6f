package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class Preferences {
	/**
	 * Non-null only while edit is running its action.
	 */
	public SharedPreferences.Editor editor;
	public final SharedPreferences prefs;

	public Preferences(Context context) {
		Intrinsics.checkNotNullParameter(context, "ctx");
		this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Example: the key "ab" is the bytes 0x61 0x62, which encode to "YWI" without the trailing
	 * '='.
	 */
	public final String encodeKey(String key) {
		byte[] bytes = key.getBytes(Charsets.UTF_8);
		Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
		// NO_WRAP gives one line and NO_PADDING drops the trailing '='.
		return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * The runtime type of the default picks the getter. An unsupported type, or a null default,
	 * logs an error and returns the default unchanged.
	 */
	public final <T> T get(String key, T value) {
		Intrinsics.checkNotNullParameter(key, "key");
		if (value instanceof Boolean) {
			value = (T) Boolean.valueOf(this.prefs.getBoolean(encodeKey(key), ((Boolean) value).booleanValue()));
		} else if (value instanceof Integer) {
			value = (T) Integer.valueOf(this.prefs.getInt(encodeKey(key), ((Number) value).intValue()));
		} else if (value instanceof Long) {
			value = (T) Long.valueOf(this.prefs.getLong(encodeKey(key), ((Number) value).longValue()));
		} else if (value instanceof Float) {
			value = (T) Float.valueOf(this.prefs.getFloat(encodeKey(key), ((Number) value).floatValue()));
		} else if (value instanceof String) {
			value = (T) this.prefs.getString(encodeKey(key), (String) value);
		} else {
			Log.e("Counter", Intrinsics.stringPlus("Unsupported preference type for key ", key));
		}
		return value;
	}

	/**
	 * Values of types other than boolean, int, long, float and String are logged and dropped.
	 */
	public final void put(String key, Object value) {
		Intrinsics.checkNotNullParameter(key, "key");
		Intrinsics.checkNotNullParameter(value, "value");
		if (value instanceof Boolean) {
			SharedPreferences.Editor edit = this.editor;
			if (edit != null) {
				edit.putBoolean(encodeKey(key), ((Boolean) value).booleanValue());
			}
		} else if (value instanceof Integer) {
			SharedPreferences.Editor edit = this.editor;
			if (edit != null) {
				edit.putInt(encodeKey(key), ((Number) value).intValue());
			}
		} else if (value instanceof Long) {
			SharedPreferences.Editor edit = this.editor;
			if (edit != null) {
				edit.putLong(encodeKey(key), ((Number) value).longValue());
			}
		} else if (value instanceof Float) {
			SharedPreferences.Editor edit = this.editor;
			if (edit != null) {
				edit.putFloat(encodeKey(key), ((Number) value).floatValue());
			}
		} else if (value instanceof String) {
			SharedPreferences.Editor edit = this.editor;
			if (edit != null) {
				edit.putString(encodeKey(key), (String) value);
			}
		} else {
			Log.e("Counter", Intrinsics.stringPlus("Unsupported preference type ", value));
		}
	}

	public final void edit(Function1<? super Preferences, Unit> action) {
		// Each call opens a new editor, so all the puts made during one edit are applied together.
		this.editor = this.prefs.edit();
		action.invoke(this);
		Intrinsics.checkNotNull(this.editor);
		this.editor.apply();
		this.editor = null;
	}
}
