package app.data;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Typed wrapper over the "settings" SharedPreferences in private mode. Keys are stored
 * Base64-encoded, so an entry written under a raw key is not found by get.
 */
public final class Preferences {
	public android.content.SharedPreferences.Editor editor;
	public final android.content.SharedPreferences prefs;

	public Preferences(Context context) {
		Intrinsics.checkNotNullParameter(context, "ctx");
		this.prefs = context.getSharedPreferences("settings", 0);
	}

	public final String encodeKey(String str) {
		byte[] bytes = str.getBytes(Charsets.UTF_8);
		Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
		// Flag 3 is NO_PADDING | NO_WRAP, giving one line with no trailing '='.
		return android.util.Base64.encodeToString(bytes, 3);
	}

	/**
	 * The type of the default picks the getter. An unsupported type or a null default is logged
	 * and returned unchanged.
	 */
	public final <T> T get(String str, T t) {
		Intrinsics.checkNotNullParameter(str, "key");
		if (t instanceof Boolean) {
			t = (T) Boolean.valueOf(this.prefs.getBoolean(encodeKey(str), ((Boolean) t).booleanValue()));
		} else if (t instanceof Integer) {
			t = (T) Integer.valueOf(this.prefs.getInt(encodeKey(str), ((Number) t).intValue()));
		} else if (t instanceof Long) {
			t = (T) Long.valueOf(this.prefs.getLong(encodeKey(str), ((Number) t).longValue()));
		} else if (t instanceof Float) {
			t = (T) Float.valueOf(this.prefs.getFloat(encodeKey(str), ((Number) t).floatValue()));
		} else if (t instanceof String) {
			t = (T) this.prefs.getString(encodeKey(str), (String) t);
		} else {
			android.util.Log.e("Counter", Intrinsics.stringPlus("Unsupported preference type for key ", str));
		}
		return t;
	}

	/**
	 * Writes only inside edit(). Anywhere else editor is null and the value is dropped without
	 * error.
	 */
	public final void put(String str, Object obj) {
		Intrinsics.checkNotNullParameter(str, "key");
		Intrinsics.checkNotNullParameter(obj, "value");
		if (obj instanceof Boolean) {
			android.content.SharedPreferences.Editor edit = this.editor;
			if (edit != null) {
				edit.putBoolean(encodeKey(str), ((Boolean) obj).booleanValue());
			}
		} else if (obj instanceof Integer) {
			android.content.SharedPreferences.Editor edit2 = this.editor;
			if (edit2 != null) {
				edit2.putInt(encodeKey(str), ((Number) obj).intValue());
			}
		} else if (obj instanceof Long) {
			android.content.SharedPreferences.Editor edit3 = this.editor;
			if (edit3 != null) {
				edit3.putLong(encodeKey(str), ((Number) obj).longValue());
			}
		} else if (obj instanceof Float) {
			android.content.SharedPreferences.Editor edit4 = this.editor;
			if (edit4 != null) {
				edit4.putFloat(encodeKey(str), ((Number) obj).floatValue());
			}
		} else if (obj instanceof String) {
			android.content.SharedPreferences.Editor edit5 = this.editor;
			if (edit5 != null) {
				edit5.putString(encodeKey(str), (String) obj);
			}
		} else {
			android.util.Log.e("Counter", Intrinsics.stringPlus("Unsupported preference type ", obj));
		}
	}

	public final void edit(Function1<? super Preferences, Unit> action) {
		// A fresh editor is opened for each call and applied once the action has run, so all its
		// puts are committed together.
		this.editor = this.prefs.edit();
		action.invoke(this);
		Intrinsics.checkNotNull(this.editor);
		this.editor.apply();
		this.editor = null;
	}
}
