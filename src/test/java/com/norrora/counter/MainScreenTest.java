package com.norrora.counter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.norrora.counter.activities.*;
import com.norrora.counter.widgets.SimpleWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.data.Preferences;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	static final String HEALTH = "Gym sessions 18, Cigarettes smoked 50, Weight 7, ";
	static final String ALL = "Burgers 12, Barbecues 4, Salads 6, " + HEALTH + "Countries visited 7, Languages learned 5, ";
	final Application app = RuntimeEnvironment.getApplication();

	ActivityController<ActivityMain> controller() {
		return Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class)).setup();
	}

	void seed() {
		controller().pause().stop().destroy();
	}

	ActivityMain start() {
		return controller().get();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Titles and values of the cards on screen, in order. */
	static String shown(Activity a) {
		idle(1000);
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1600, 6000);
		RecyclerView list = a.findViewById(R.id.main_recycler);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			s.append(text(list.getChildAt(i), R.id.item_title)).append(' ').append(text(list.getChildAt(i), R.id.item_value)).append(", ");
		return s.toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View card(Activity a, String title) {
		shown(a);
		RecyclerView list = a.findViewById(R.id.main_recycler);
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i), R.id.item_title).equals(title)) return list.getChildAt(i);
		throw new AssertionError("no card " + title);
	}

	static void click(Activity a, String title, int button) {
		card(a, title).findViewById(button).performClick();
	}

	String title(Activity a) {
		return text(a.getWindow().getDecorView(), R.id.main_bar_title);
	}

	/** Opens the category sheet from the bottom bar's navigation icon; returns its rows. */
	static LinearLayout sheet(Activity a) {
		BottomAppBar bar = a.findViewById(R.id.main_app_bar);
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
		idle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.findViewById(R.id.sheet_layout);
	}

	static String rows(ViewGroup list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) s.append(text(list.getChildAt(i), R.id.category_title)).append(',');
		return s.toString();
	}

	static void pick(Activity a, int row) {
		sheet(a).getChildAt(row).performClick();
		idle(100);
	}

	/** Clicks a bar item (phone) and, for the options popup, one of its entries. */
	static void barItem(Activity a, int id) {
		shown(a);
		a.findViewById(R.id.main_app_bar).findViewById(id).performClick();
		idle(100);
	}

	static void option(int index) {
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, index, index);
		idle(100);
	}

	SQLiteDatabase db() {
		return app.openOrCreateDatabase("app.db", 0, null);
	}

	String query(String sql) {
		try (Cursor c = db().rawQuery(sql, null)) {
			StringBuilder s = new StringBuilder();
			while (c.moveToNext()) s.append(c.getString(0)).append(c.getColumnCount() > 1 ? ":" + c.getString(1) : "").append(';');
			return s.toString();
		}
	}

	/** Values of a table's rows matching where, oldest first. */
	String values(String table, String where) {
		return query("SELECT printf('%.1f', value) FROM " + table + " WHERE " + where + " ORDER BY id");
	}

	void sql(String sql) {
		db().execSQL(sql);
	}

	void pref(String key, Object value) {
		new Preferences(app).edit(p -> {
			p.put(key, value);
			return Unit.INSTANCE;
		});
	}

	// Issue 2, point 7: a fresh install shows the seeded counters, category 1 and then "All".
	@Test
	public void freshInstallShowsSeededCounters() {
		ActivityMain a = start();
		assertEquals("Health", title(a));
		assertEquals(HEALTH, shown(a));
		pick(a, 0);
		assertEquals("All", title(a));
		assertEquals(ALL, shown(a));
	}

	// Job 1: the first launch seeds once; a second launch keeps the data as it is.
	@Test
	public void firstLaunchSeedsDatabaseOnce() {
		seed();
		String counts = "SELECT (SELECT count(*) FROM categories), (SELECT count(*) FROM items)";
		assertEquals("3:8;", query(counts));
		assertEquals("8;", query("SELECT count(DISTINCT item_id) FROM history"));
		start();
		assertEquals("3:8;", query(counts));
		assertEquals("8;", query("SELECT count(*) FROM history"));
	}

	// Job 2: + and − change the value by the increment, save it with history and refresh label and widget.
	@Test
	public void countUpAndDown() {
		ActivityMain a = start();
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SimpleWidget.class, R.layout.widget_layout);
		pref("widget_pointer_" + widget, 1);
		click(a, "Gym sessions", R.id.item_increment);
		assertEquals("19", text(card(a, "Gym sessions"), R.id.item_value));
		assertEquals("19.0;", values("items", "id=1"));
		assertTrue(values("history", "item_id=1").endsWith("19.0;"));
		assertEquals("19", text(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget), R.id.widget_value));
		click(a, "Weight", R.id.item_decrement);
		assertEquals("6", text(card(a, "Weight"), R.id.item_value));
		assertEquals("6.0;", values("items", "id=3"));
	}

	// Job 3, phone: the sheet lists "All" then the categories; a pick shows its counters and title.
	@Test
	public void phoneCategorySheet() {
		ActivityMain a = start();
		assertEquals("All,Food,Health,Travel,", rows(sheet(a)));
		pick(a, 1);
		assertEquals("Food", title(a));
		assertEquals("Burgers 12, Barbecues 4, Salads 6, ", shown(a));
	}

	// Job 3, tablet: the side list does the same and draws only the chosen title bold.
	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletCategoryList() {
		ActivityMain a = start();
		LinearLayout side = a.findViewById(R.id.main_land_categories);
		assertEquals("All,Food,Health,Travel,", rows(side));
		side.getChildAt(3).performClick();
		side.getChildAt(1).performClick();
		assertEquals("Burgers 12, Barbecues 4, Salads 6, ", shown(a));
		StringBuilder bold = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			TextView t = side.getChildAt(i).findViewById(R.id.category_title);
			bold.append(t.getTypeface().getStyle() == Typeface.BOLD ? 'B' : '-');
		}
		assertEquals("-B--", bold.toString());
	}

	// Job 4: the search item opens the card; typing filters by title ignoring case; close shows all.
	@Test
	public void searchFiltersByTitle() {
		ActivityMain a = start();
		barItem(a, R.id.app_bar_search);
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_search_card).getVisibility());
		SearchView search = a.findViewById(R.id.main_search_view);
		search.setQuery("GYM", false);
		assertEquals("Gym sessions 18, ", shown(a));
		search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
		assertEquals("", search.getQuery().toString());
		assertEquals(3, shown(a).split(", ").length);
	}

	// Jobs 4, 5 and 9, tablet: the search and settings icons open the search card and the popup; the span doubles.
	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletIconsAndSpan() {
		ActivityMain a = start();
		assertEquals(8, ((GridLayoutManager) ((RecyclerView) a.findViewById(R.id.main_recycler)).getLayoutManager()).getSpanCount());
		a.findViewById(R.id.main_land_search).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_search_card).getVisibility());
		a.findViewById(R.id.main_land_settings).performClick();
		option(0);
		assertEquals(ActivityCategoryEdit.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 5: the settings item opens the popup; its entries start ActivityCategoryEdit and ActivitySettings.
	@Test
	public void optionsPopup() {
		ActivityMain a = start();
		barItem(a, R.id.app_bar_settings);
		option(0);
		assertEquals(ActivityCategoryEdit.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		barItem(a, R.id.app_bar_settings);
		option(1);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ActivitySettings.class.getName(), started.intent.getComponent().getClassName());
	}

	// Job 6: a tapped card opens ActivityStat; its result redraws an edited card and removes a deleted one.
	@Test
	public void cardOpensStatAndResultUpdatesList() {
		ActivityMain a = start();
		card(a, "Weight").performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ActivityStat.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(3, started.intent.getIntExtra("id", 0));
		sql("UPDATE items SET title='Mass', value=70 WHERE id=3");
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("action", 1001).putExtra("id", 3));
		assertEquals("Gym sessions 18, Cigarettes smoked 50, Mass 70, ", shown(a));
		sql("DELETE FROM items WHERE id=1");
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("action", 1002).putExtra("id", 1));
		assertEquals("Cigarettes smoked 50, Mass 70, ", shown(a));
	}

	// Job 7: the FAB starts ActivityItemCreate; its result appends the new counter.
	@Test
	public void fabCreatesCounter() {
		ActivityMain a = start();
		a.findViewById(R.id.main_fab).performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ActivityItemCreate.class.getName(), started.intent.getComponent().getClassName());
		sql("INSERT INTO items(category, title, value, color, auto, increment) VALUES(1, 'Steps', 3, 0, 0, 1)");
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("action", 1000).putExtra("id", 9));
		assertEquals(HEALTH + "Steps 3, ", shown(a));
	}

	// Job 8: the shown category survives a restart; deleted meanwhile, the screen falls back to "All".
	@Test
	public void categoryKeptAcrossRestarts() {
		ActivityController<ActivityMain> first = controller();
		pick(first.get(), 3);
		first.pause().stop().destroy();
		ActivityController<ActivityMain> second = controller();
		assertEquals("Travel", title(second.get()));
		assertEquals("Countries visited 7, Languages learned 5, ", shown(second.get()));
		second.pause();
		sql("DELETE FROM categories WHERE id=3");
		sql("DELETE FROM items WHERE category=3");
		second.resume();
		assertEquals("All", title(second.get()));
		assertEquals("Burgers 12, Barbecues 4, Salads 6, " + HEALTH, shown(second.get()));
	}

	// Job 9: layout and span from the settings, applied at start and after ActivitySettings returns.
	@Test
	public void layoutFollowsSettings() {
		pref("main_grid_span", 3);
		ActivityMain a = start();
		RecyclerView list = a.findViewById(R.id.main_recycler);
		assertEquals(6, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
		// Through the settings screen: first the span, then the layout.
		for (int i = 1; i >= 0; i--) {
			barItem(a, R.id.app_bar_settings);
			option(1);
			Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
			ActivitySettings s = Robolectric.buildActivity(ActivitySettings.class, started).setup().get();
			SettingsTest.choose(s, i, i == 1 ? 4 : 1, DialogInterface.BUTTON_POSITIVE);
			s.finish();
			shadowOf(a).receiveResult(started, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
			if (i == 1) assertEquals(8, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
		}
		assertTrue(list.getLayoutManager() instanceof LinearLayoutManager && !(list.getLayoutManager() instanceof GridLayoutManager));
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) card(a, "Weight").findViewById(R.id.item_title).getParent()).getOrientation());
		assertEquals(HEALTH, shown(a));
	}

	// Job 10: Back closes the search card (clearing the query), then the screen.
	@Test
	public void backClosesSearchThenScreen() {
		ActivityMain a = start();
		barItem(a, R.id.app_bar_search);
		((SearchView) a.findViewById(R.id.main_search_view)).setQuery("weight", false);
		assertEquals("Weight 7, ", shown(a));
		a.onBackPressed();
		assertEquals(View.GONE, a.findViewById(R.id.main_search_card).getVisibility());
		assertEquals("", ((SearchView) a.findViewById(R.id.main_search_view)).getQuery().toString());
		assertEquals(3, shown(a).split(", ").length);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	// + and − stop at item_max_value and 0; at the bound nothing is saved and no history is written.
	@Test
	public void countStopsAtBounds() {
		seed();
		sql("UPDATE items SET value=9999997, increment=5 WHERE id=1");
		sql("UPDATE items SET value=3, increment=5 WHERE id=3");
		ActivityMain a = start();
		String shown = "Gym sessions 9999999, Cigarettes smoked 50, Weight 0, ", history = null;
		for (int i = 0; i < 2; i++) {
			click(a, "Gym sessions", R.id.item_increment);
			click(a, "Weight", R.id.item_decrement);
			assertEquals(shown, shown(a));
			assertEquals("9999999.0;0.0;", values("items", "id IN (1, 3)"));
			if (history != null) assertEquals(history, query("SELECT count(*), max(modification) FROM history"));
			history = query("SELECT count(*), max(modification) FROM history");
		}
	}

	// History: within item_history_duplicate_delay a change replaces the counter's latest row (and only
	// its own), a return to the previous value drops it; later changes add rows.
	@Test
	public void historyMergesWithinDelay() {
		ActivityMain a = start();
		// Every seeded row one second old, as when seeded within one millisecond.
		sql("UPDATE history SET modification=" + (System.currentTimeMillis() - 1000));
		click(a, "Gym sessions", R.id.item_increment);
		assertEquals("19.0;", values("history", "item_id=1"));
		assertEquals("7.0;", values("history", "item_id=3"));
		sql("UPDATE history SET modification=modification-10000");
		click(a, "Gym sessions", R.id.item_increment);
		assertEquals("19.0;20.0;", values("history", "item_id=1"));
		click(a, "Gym sessions", R.id.item_decrement);
		assertEquals("19.0;", values("history", "item_id=1"));
		click(a, "Gym sessions", R.id.item_increment);
		click(a, "Gym sessions", R.id.item_increment);
		assertEquals("19.0;21.0;", values("history", "item_id=1"));
		assertEquals("9;", query("SELECT count(*) FROM history"));
	}

	// "All" sorts by category label ignoring case, a counter of a missing category first, each category in order.
	@Test
	public void allSortedByCategoryLabel() {
		seed();
		sql("UPDATE categories SET data='apples' WHERE id=3");
		sql("INSERT INTO items(category, title, value, color, auto, increment) VALUES(9, 'Orphan', 1, 0, 0, 1)");
		pref("main_last_category", -1);
		assertEquals("Orphan 1, Countries visited 7, Languages learned 5, Burgers 12, Barbecues 4, Salads 6, " + HEALTH, shown(start()));
	}

	// A missing category falls back to "All": stored at start (then stored as -1), or deleted before its pick.
	@Test
	public void missingCategoryFallsBackToAll() {
		seed();
		pref("main_last_category", 7);
		ActivityController<ActivityMain> c = controller();
		assertEquals("All", title(c.get()));
		assertEquals(ALL, shown(c.get()));
		c.pause().stop();
		assertEquals(-1, (int) new Preferences(app).get("main_last_category", 0));
		c.restart().resume();
		LinearLayout rows = sheet(c.get());
		sql("DELETE FROM categories WHERE id=2");
		sql("DELETE FROM items WHERE category=2");
		rows.getChildAt(1).performClick();
		assertEquals("All", title(c.get()));
		assertEquals(HEALTH + "Countries visited 7, Languages learned 5, ", shown(c.get()));
	}
}
