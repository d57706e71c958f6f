/*
 * Drives the category editing activity under Robolectric on the app.db SQLite file, checking list
 * rows, the add and edit dialog, sorting and the delete cascade. Tests build tables through
 * schema, usually seeded, then start the activity. Helpers click a view and idle the main looper
 * before dialog or rows reads the screen, and count reads the tables through its own database
 * handle.
 */
package com.norrora.counter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norrora.counter.activities.ActivityCategoryEdit;

import app.data.AppDatabase;
import app.data.DefaultDataSeeder;
import app.data.SchemaCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private void schema(boolean seed) {
		// Getting a writable database once runs the SchemaCreator on the file; closing it before
		// seeding keeps one open handle at a time.
		AppDatabase db = new AppDatabase(ctx, "app.db", new SchemaCreator());
		db.getWritableDatabase();
		db.close();
		// The seeding instance passes null where the creator went, relying on the tables just
		// made.
		if (seed) new AppDatabase(ctx, "app.db", null).execute(new DefaultDataSeeder(ctx));
	}

	private ActivityCategoryEdit start() {
		return Robolectric.buildActivity(ActivityCategoryEdit.class, new Intent(ctx, ActivityCategoryEdit.class)).setup().get();
	}

	private ActivityCategoryEdit seeded() {
		schema(true);
		return start();
	}

	private static void idle() {
		// Two seconds of simulated main-looper time run queued tasks and delayed posts, letting
		// list loads and dialog callbacks finish before views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Joins each visible row's title and count text, e.g. "Food 3 counters"; only children the
	 * RecyclerView has laid out are read.
	 */
	private static List<String> rows(Activity a) {
		idle();
		RecyclerView r = a.findViewById(R.id.category_recycler);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < r.getChildCount(); i++) {
			View v = r.getChildAt(i);
			out.add(((TextView) v.findViewById(R.id.category_title)).getText() + " " + ((TextView) v.findViewById(R.id.category_item_count)).getText());
		}
		return out;
	}

	private static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static AlertDialog open(Activity a, int row) {
		((RecyclerView) a.findViewById(R.id.category_recycler)).getChildAt(row).performClick();
		return dialog();
	}

	private static AlertDialog fab(Activity a) {
		a.findViewById(R.id.category_fab).performClick();
		return dialog();
	}

	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	private static List<String> sort(Activity a, int id) {
		((Toolbar) a.findViewById(R.id.app_toolbar)).getMenu().performIdentifierAction(id, 0);
		return rows(a);
	}

	private long count(String table, String where) {
		AppDatabase db = new AppDatabase(ctx, "app.db", null);
		long n = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table, where);
		db.close();
		return n;
	}

	@Test
	public void listShowsCountsOrEmptyText() {
		schema(false);
		assertEquals(View.VISIBLE, start().findViewById(R.id.category_empty_text).getVisibility());
		new AppDatabase(ctx, "app.db", null).execute(new DefaultDataSeeder(ctx));
		AppDatabase db = new AppDatabase(ctx, "app.db", null);
		// Removing item 8 leaves Travel with one counter, checking the singular "counter" wording
		// against the plural.
		db.delete("items", "id=8", null);
		db.close();
		ActivityCategoryEdit a = start();
		assertEquals(Arrays.asList("Food 3 counters", "Health 3 counters", "Travel 1 counter"), rows(a));
		assertEquals(View.GONE, a.findViewById(R.id.category_empty_text).getVisibility());
	}

	@Test
	public void fabCreatesCategoryWithPickedIcon() {
		ActivityCategoryEdit a = seeded();
		AlertDialog d = fab(a);
		assertFalse(d.getButton(BUTTON_POSITIVE).isEnabled());
		((EditText) d.findViewById(R.id.popup_edit)).setText("Sport");
		ImageView icon = d.findViewById(R.id.popup_icon);
		Drawable before = icon.getDrawable();
		((Spinner) d.findViewById(R.id.popup_spinner)).setSelection(5);
		// Idle lets the spinner's selection callback run; position 5 must swap the preview
		// drawable and is stored as icon 5.
		idle();
		assertNotSame(before, icon.getDrawable());
		press(d, BUTTON_POSITIVE);
		// The new category gets id 4 after the three seeded ones, lists last at index 3 and shows
		// "Empty" with no counters.
		assertEquals("Sport Empty", rows(a).get(3));
		assertEquals(1, count("categories", "id=4 AND data='Sport' AND icon=5"));
	}

	@Test
	public void tapRenamesAndChangesIcon() {
		ActivityCategoryEdit a = seeded();
		// Row 1 is Health, whose id is 1, so seeded ids do not follow the alphabetical list order.
		AlertDialog d = open(a, 1);
		EditText name = d.findViewById(R.id.popup_edit);
		assertEquals("Health", name.getText().toString());
		name.setText("Fitness");
		((Spinner) d.findViewById(R.id.popup_spinner)).setSelection(12);
		idle();
		press(d, BUTTON_POSITIVE);
		assertEquals("Fitness 3 counters", rows(a).get(1));
		assertEquals(1, count("categories", "id=1 AND data='Fitness' AND icon=12"));
	}

	@Test
	public void sortMenuTogglesAlphabeticalIgnoringCaseAndSortsByCount() {
		schema(true);
		// Lowercasing Health checks that the name sort ignores case: "health" stays between Food
		// and Travel.
		new AppDatabase(ctx, "app.db", null).getWritableDatabase().execSQL("update categories set data='health' where data='Health'");
		ActivityCategoryEdit a = start();
		// The list opens ascending by name, so the first press gives descending and the second
		// ascending.
		assertEquals(Arrays.asList("Travel 2 counters", "health 3 counters", "Food 3 counters"), sort(a, R.id.menu_category_sort_alphabetical));
		assertEquals(Arrays.asList("Food 3 counters", "health 3 counters", "Travel 2 counters"), sort(a, R.id.menu_category_sort_alphabetical));
		// After the name sort, count sort shows the highest count first, with the tie in reverse
		// name order (health before Food), the exact reverse of the ascending count order in the
		// next test.
		assertEquals(Arrays.asList("health 3 counters", "Food 3 counters", "Travel 2 counters"), sort(a, R.id.menu_category_sort_item_count));
	}

	@Test
	public void nameMustDifferFromOthersIgnoringCaseButMayKeepItsOwn() {
		ActivityCategoryEdit a = seeded();
		AlertDialog d = fab(a);
		EditText name = d.findViewById(R.id.popup_edit);
		Button ok = d.getButton(BUTTON_POSITIVE);
		View warning = d.findViewById(R.id.popup_warning);
		name.setText("hEALTH");
		// A name equal to another category's except for case disables OK and shows the warning.
		assertFalse(ok.isEnabled());
		assertEquals(View.VISIBLE, warning.getVisibility());
		// 63 characters is accepted and 64 refused, so 63 is the longest name; INVISIBLE hides the
		// warning while keeping its layout space.
		name.setText("x".repeat(63));
		assertTrue(ok.isEnabled());
		assertEquals(View.INVISIBLE, warning.getVisibility());
		name.setText("x".repeat(64));
		assertFalse(ok.isEnabled());
		name.setText("");
		assertFalse(ok.isEnabled());
		d.dismiss();
		d = open(a, 1);
		name = d.findViewById(R.id.popup_edit);
		ok = d.getButton(BUTTON_POSITIVE);
		// Editing Health itself, a case change of its own name is allowed, but another category's
		// name in any case is not.
		name.setText("HEALTH");
		assertTrue(ok.isEnabled());
		name.setText("food");
		assertFalse(ok.isEnabled());
	}

	@Test
	public void countSortReversesWithTiesAndAlphabeticalThenAscends() {
		ActivityCategoryEdit a = seeded();
		sort(a, R.id.menu_category_sort_item_count);
		assertEquals(Arrays.asList("Travel 2 counters", "Food 3 counters", "Health 3 counters"), sort(a, R.id.menu_category_sort_item_count));
		assertEquals(Arrays.asList("Food 3 counters", "Health 3 counters", "Travel 2 counters"), sort(a, R.id.menu_category_sort_alphabetical));
	}

	@Test
	public void deleteAsksThenCascadesToOwnCountersOnly() {
		ActivityCategoryEdit a = seeded();
		AppDatabase db = new AppDatabase(ctx, "app.db", null);
		// Notes on item 1, in Health, and item 4, outside it, show that the cascade removes only
		// the deleted category's notes.
		for (int id : new int[]{1, 4}) {
			ContentValues note = new ContentValues();
			note.put("item_id", id);
			note.put("data", "n");
			db.insert("notes", note);
		}
		db.close();
		// Negative on the edit dialog asks for deletion; negative on the confirmation and on the
		// add dialog must leave all three categories.
		press(open(a, 1), BUTTON_NEGATIVE);
		press(dialog(), BUTTON_NEGATIVE);
		press(fab(a), BUTTON_NEGATIVE);
		assertEquals(3, count("categories", null));
		assertEquals(3, rows(a).size());
		press(open(a, 1), BUTTON_NEGATIVE);
		// Confirming removes Health with its items 1 to 3, their history and the note on item 1.
		press(dialog(), BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Food 3 counters", "Travel 2 counters"), rows(a));
		assertEquals(0, count("categories", "id=1"));
		assertEquals(0, count("items", "category=1"));
		assertEquals(0, count("history", "item_id<=3"));
		assertEquals(0, count("notes", "item_id=1"));
		// 8 seeded counters minus Health's 3 leaves 5 items with 5 history rows, and only the note
		// on item 4 remains.
		assertEquals("5 5 1", count("items", null) + " " + count("history", null) + " " + count("notes", null));
		for (int i = 0; i < 2; i++) {
			// Row 0 is deleted twice because each deletion moves the next category to the top.
			press(open(a, 0), BUTTON_NEGATIVE);
			press(dialog(), BUTTON_POSITIVE);
		}
		assertEquals(0, rows(a).size());
		assertEquals(0, count("items", null) + count("history", null) + count("notes", null));
		assertEquals(View.VISIBLE, a.findViewById(R.id.category_empty_text).getVisibility());
	}
}
