/*
 * Drives ActivitySettings under Robolectric through its two rows. Row 0 picks the main layout from
 * a list dialog, and row 1 picks a grid span from a NumberPicker dialog. Helpers tap a row, pick a
 * value and press a dialog button. The tests then read the row summaries, the span row's alpha,
 * the stored Preferences and the activity result. A pick confirmed with the positive button is
 * stored and gives RESULT_OK, while cancelling stores nothing.
 */
package com.norrora.counter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.norrora.counter.activities.ActivitySettings;

import app.data.Preferences;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The application context reaches the same Preferences store the activity writes, so pref()
	 * sees its picks.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	private ActivitySettings start(Intent intent) {
		return Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
	}

	private ActivitySettings start() {
		return start(new Intent(ctx, ActivitySettings.class));
	}

	/**
	 * Rows are children of settings_list by position: 0 is the layout row, 1 the span row.
	 */
	private static View row(Activity a, int i) {
		return ((ViewGroup) a.findViewById(R.id.settings_list)).getChildAt(i);
	}

	/**
	 * Joins the layout summary and the span summary with a space; for example "Grid 2" means
	 * layout Grid with span 2.
	 */
	private static String summaries(Activity a) {
		return ((TextView) row(a, 0).findViewById(R.id.setting_summary)).getText() + " " + ((TextView) row(a, 1).findViewById(R.id.setting_summary)).getText();
	}

	/**
	 * Idling lets posted click work run so the dialog is shown. If the tap opens no dialog, the
	 * result is whatever dialog was shown before, which the last test relies on.
	 */
	private static AlertDialog tap(Activity a, int i) {
		row(a, i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Opens row i's dialog, picks value (layout index or span) and presses button. */
	static void choose(Activity a, int i, int value, int button) {
		AlertDialog d = tap(a, i);
		// For the layout list, value is passed as both position and id, so 0 picks Grid and 1
		// picks List.
		if (i == 0) d.getListView().performItemClick(null, value, value);
		else ((NumberPicker) d.findViewById(R.id.settings_picker)).setValue(value);
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns -1 when the key was never written, so -1 means nothing stored.
	 */
	private int pref(String key) {
		return new Preferences(ctx).get(key, -1);
	}

	@Test
	public void layoutRowStoresPickAndEnablesSpanOnlyForGrid() {
		ActivitySettings a = start();
		assertEquals("Settings", ((Toolbar) a.findViewById(R.id.app_toolbar)).getTitle().toString());
		assertEquals("Grid 2", summaries(a));
		// With the default Grid layout the span row is fully opaque.
		assertEquals(1f, row(a, 1).getAlpha(), 0.01f);
		choose(a, 0, 1, BUTTON_POSITIVE);
		assertEquals(1, pref("main_grid_layout"));
		assertEquals("List 2", summaries(a));
		// After List is picked the span row is dimmed to 0.38 alpha; picking Grid again restores
		// 1.
		assertEquals(0.38f, row(a, 1).getAlpha(), 0.01f);
		choose(a, 0, 0, BUTTON_POSITIVE);
		assertEquals(0, pref("main_grid_layout"));
		assertEquals(1f, row(a, 1).getAlpha(), 0.01f);
		a.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void spanRowStoresPickerValue() {
		ActivitySettings a = start();
		// The picker opens at the current span, 2 by default.
		assertEquals(2, ((NumberPicker) tap(a, 1).findViewById(R.id.settings_picker)).getValue());
		choose(a, 1, 3, BUTTON_POSITIVE);
		assertEquals(3, pref("main_grid_span"));
		assertEquals("Grid 3", summaries(a));
		a.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void cancelStoresNothingAndDisabledSpanRowIgnoresTaps() {
		ActivitySettings a = start();
		choose(a, 1, 4, BUTTON_NEGATIVE);
		choose(a, 0, 1, BUTTON_NEGATIVE);
		assertEquals("Grid 2", summaries(a));
		// Both picks were cancelled, so neither key exists.
		assertEquals("-1 -1", pref("main_grid_layout") + " " + pref("main_grid_span"));
		assertEquals(1f, row(a, 1).getAlpha(), 0.01f);
		a.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// Writing layout 1 directly, then starting a fresh activity, shows that a stored List
		// layout disables the span row from the start.
		new Preferences(ctx).edit(p -> {
			p.put("main_grid_layout", 1);
			return Unit.INSTANCE;
		});
		a = start();
		assertEquals("List 2", summaries(a));
		AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
		// The same dialog comes back, so tapping the disabled span row opened nothing new.
		assertSame(last, tap(a, 1));
		assertEquals(0.38f, row(a, 1).getAlpha(), 0.01f);
	}
}
