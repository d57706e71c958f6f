/*
 * Drives the counter detail screen and its pages, plus the create screen, under Robolectric on a
 * schema built and seeded before each test. The @Before method inserts one counter, "Laps" with
 * value 5 and increment 2, and keeps it in c, whose id the helpers, intents and queries reuse;
 * hist adds history rows for it at chosen times. start opens the stat screen for c.id, tap clicks
 * and then idles the main looper, and text, color and bg read views back. Assertions compare
 * screen text, rows reloaded through DataStore or the queries here, and the result intent the
 * activity sets.
 */
package com.norrora.counter;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.database.DatabaseUtils;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.counter.data.*;
import app.counter.ui.*;
import app.data.*;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrora.counter.activities.*;
import com.norrora.counter.graphic.*;
import com.norrora.counter.widgets.SimpleWidget;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ActivityStat with its pages, and ActivityItemCreate (jobs 11-18), on a counter the test makes. */
@RunWith(RobolectricTestRunner.class)
public class CounterScreenTest {
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Red is what a counter shows when no colour is set here; orange is the swatch the edit tests
	 * pick.
	 */
	final int red = ctx.getColor(R.color.material_red), orange = ctx.getColor(R.color.material_orange);
	CounterItem c;

	@Before
	public void counter() {
		new AppDatabase(ctx, "app.db", new SchemaCreator()).execute(new DefaultDataSeeder(ctx));
		c = new CounterItem(ctx);
		c.title = "Laps";
		c.value = 5;
		c.increment = 2;
		// Later code uses c.id, which this insert is relied on to set.
		db().execute(new ItemInsert(new Ref.LongRef(), c));
	}

	AppDatabase db() {
		return new AppDatabase(ctx, "app.db", null);
	}

	long rows(String table, int id) {
		AppDatabase d = db();
		// Counts a table's rows for one counter; used for history and notes.
		long n = DatabaseUtils.queryNumEntries(d.getReadableDatabase(), table, "item_id=" + id);
		d.close();
		return n;
	}

	void hist(long ms, float value) {
		// Only id and value matter for the history row; its time comes from ms.
		CounterItem h = new CounterItem(ctx);
		h.id = c.id;
		h.value = value;
		db().execute(new HistoryInsert(h, ms));
	}

	ActivityStat start() {
		// The id extra selects the counter; idle lets posted work finish before views are read.
		ActivityStat a = Robolectric.buildActivity(ActivityStat.class, new Intent(ctx, ActivityStat.class).putExtra("id", c.id)).setup().get();
		idle();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static void tap(View v) {
		v.performClick();
		idle();
	}

	static void button(Dialog d, int which) {
		tap(((AlertDialog) d).getButton(which));
	}

	static String text(Object v, int id) {
		// Dialog is not a View, so each kind needs its own findViewById.
		View t = v instanceof Dialog ? ((Dialog) v).findViewById(id) : ((View) v).findViewById(id);
		return ((TextView) t).getText().toString();
	}

	static int color(TextView v) {
		return v.getCurrentTextColor();
	}

	static int bg(Activity a, int id) {
		// The cast holds only while the background is a plain ColorDrawable.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	static Intent result(Activity a, int action) {
		// Checks RESULT_OK and the action extra: 1000 for create, 1001 for modify and 1002 for
		// delete in these tests.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(action, r.getIntExtra("action", 0));
		return r;
	}

	static ItemEditFragment edit(ActivityStat a) {
		tap(a.findViewById(R.id.nav_stat_edit));
		// The nav click swaps in the edit page, read back from the activity's fragment field.
		return (ItemEditFragment) a.fragment;
	}

	Dialog noteSheet(ActivityStat a) {
		tap(a.findViewById(R.id.nav_stat_notes));
		tap(((NoteStatFragment) a.fragment).addButton);
		return ShadowDialog.getLatestDialog();
	}

	// Job 11
	@Test
	public void graphShowsBarsOfTheChosenRangeTheTouchedBarAndEvenLabels() {
		Calendar h = Calendar.getInstance();
		// Minute 30 puts each history row mid-hour, so no row sits on an hour boundary.
		h.set(Calendar.MINUTE, 30);
		long half = h.getTimeInMillis();
		hist(half - 50 * 3_600_000L, 6);
		hist(half - 12 * 3_600_000L, 7);
		hist(half - 4 * 3_600_000L, 9);
		ActivityStat a = start();
		BarGraph g = a.findViewById(R.id.stat_graph);
		assertEquals(8, g.displayedBars.size());
		// The first history row, three more and now, once each after a second bind.
		a.fragment.bindItem(a, a.stat);
		assertEquals(5, g.dataPoints.size());
		((Spinner) a.findViewById(R.id.stat_spinner)).setSelection(0);
		idle();
		// Spinner position 0 picks the range drawn with 25 bars.
		assertEquals(25, g.displayedBars.size());
		// A press alone picks the bar under it, the last one included.
		BarGraph.Bar bar = g.displayedBars.get(24);
		// Only an ACTION_DOWN at the bar's centre is sent, with no move or up event.
		g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.centerX, 9, 0));
		List<String> drawn = new ArrayList<>(), labels = new ArrayList<>();
		// The Canvas subclass records every drawText call with its position; axis labels are the
		// texts drawn 10px left of the y axis line.
		g.onDraw(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint p) {
				drawn.add(s + "@" + x + "," + y);
				if (x == g.axisY.lineX - 10) labels.add(s);
			}
		});
		// xValue is in seconds, hence the factor 1000 for Date; the value text must sit 5px above
		// the bar top.
		String date = new SimpleDateFormat("dd/MM HH:mm").format(new Date((long) bar.xValue * 1000));
		assertTrue(drawn.stream().anyMatch(d -> d.startsWith(date + "@")));
		assertTrue(drawn.stream().anyMatch(d -> d.endsWith("@" + bar.centerX + "," + (bar.barTop - 5.0F))));
		// Bars 5..9 on an axis from 4: labels fall on whole values.
		assertEquals(Arrays.asList("4", "5", "6", "7", "8", "9"), labels);
	}

	// Job 12
	@Test
	public void fullScreenStepsWithinBoundsSavesAndRefreshesWidget() {
		// Increment 9,999,998 from 5 would reach 10,000,003, so one step clamps at 9,999,999;
		// stepping down gives 9,999,999 − 9,999,998 = 1, then 0 instead of a negative value.
		c.increment = 9_999_998;
		db().execute(new ItemUpdate(new Ref.IntRef(), c, "id=" + c.id));
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
		int widget = widgets.createWidget(SimpleWidget.class, R.layout.widget_layout);
		// The widget_pointer_ preference ties the new widget to this counter, so its view is
		// refreshed on change.
		new Preferences(ctx).edit(p -> {
			p.put("widget_pointer_" + widget, c.id);
			return Unit.INSTANCE;
		});
		ActivityStat a = start();
		tap(a.findViewById(R.id.nav_stat_full_screen));
		View f = a.fragment.getView();
		tap(f.findViewById(R.id.full_screen_increment));
		// The screen groups digits; the widget shows them plain.
		assertEquals("9,999,999", text(f, R.id.full_screen_value));
		EventLog log = new EventLog();
		// Reads only the newest history row, with limit "1".
		db().execute(new HistoryQuery("item_id=" + c.id, "modification DESC", "1", log));
		assertEquals(9_999_999, log.events.get(0).value, 0);
		assertEquals("9999999", text(widgets.getViewFor(widget), R.id.widget_value));
		tap(f.findViewById(R.id.full_screen_decrement));
		assertEquals("1", text(f, R.id.full_screen_value));
		tap(f.findViewById(R.id.full_screen_decrement));
		assertEquals("0", text(f, R.id.full_screen_value));
		assertEquals(0, DataStore.loadItem(ctx, c.id).value, 0);
	}

	// Job 13 and the change signs
	@Test
	public void historyListsNewestFirstWithSignedChanges() {
		long now = System.currentTimeMillis();
		// The list also holds a row at c's value 5, the newest of the three.
		hist(now - 7_200_000, 2);
		hist(now - 3_600_000, 9.6f);
		ActivityStat a = start();
		tap(a.findViewById(R.id.nav_stat_history));
		RecyclerView list = a.findViewById(R.id.stat_recycler);
		// Values are rounded: 9.6 shows 10, 5 − 9.6 = −4.6 shows -5 in red, and 9.6 − 2 = 7.6
		// shows +8 in green; the oldest row has nothing before it, so it shows no change.
		String[] values = {"5", "10", "2"}, changes = {"-5", "+8", ""};
		int[] colors = {red, ctx.getColor(R.color.material_green)};
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(values[i], text(row, R.id.history_value));
			assertEquals(changes[i], text(row, R.id.history_change));
			if (i < 2)
				assertEquals(colors[i], color(row.findViewById(R.id.history_change)));
		}
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(now - 7_200_000)), text(list.getChildAt(2), R.id.history_date));
	}

	// Job 14
	@Test
	public void editPageSavesEveryFieldAndReportsTheChange() {
		ActivityStat a = start();
		// The save item is hidden on the opening page and shown on the edit page.
		assertFalse(a.menu.findItem(R.id.menu_item_modify).isVisible());
		ItemEditFragment e = edit(a);
		assertTrue(a.menu.findItem(R.id.menu_item_modify).isVisible());
		assertEquals("5", e.valueInput.getText().toString());
		e.titleInput.setText("Swims");
		// Reset buttons restore 0 for the value and 1 for the increment, the latter overriding the
		// typed 4.
		tap(e.getView().findViewById(R.id.item_edit_value_reset));
		assertEquals("0", e.valueInput.getText().toString());
		e.valueInput.setText("12.5");
		e.incrementInput.setText("4");
		tap(e.getView().findViewById(R.id.item_edit_increment_reset));
		assertEquals("1", e.incrementInput.getText().toString());
		// The tap turns automatic increment on, checked later as autoIncrement.
		tap(e.autoSwitch);
		tap(e.getView().findViewById(R.id.item_edit_color_orange));
		tap(e.categoryText);
		Dialog sheet = ShadowDialog.getLatestDialog();
		View first = ((ViewGroup) sheet.findViewById(R.id.sheet_layout)).getChildAt(0);
		tap(first);
		assertEquals(text(first, R.id.category_title), e.categoryText.getText().toString());
		// A category made from the edit page becomes the counter's category at once.
		tap(e.getView().findViewById(R.id.item_edit_category_new));
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.popup_edit)).setText("Pets");
		button(create, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Pets", e.categoryText.getText().toString());
		shadowOf(a).clickMenuItem(R.id.menu_item_modify);
		idle();
		CounterItem s = DataStore.loadItem(ctx, c.id);
		assertEquals("Swims", s.title);
		assertEquals(12.5f, s.value, 0);
		assertEquals(1, s.increment, 0);
		assertTrue(s.autoIncrement);
		assertEquals(orange, s.color);
		assertEquals("Pets", DataStore.loadCategory(ctx, s.category).label);
		assertEquals(c.id, result(a, 1001).getIntExtra("id", 0));
		// Saving keeps the screen open, recolours the toolbar and shows a snackbar.
		assertFalse(a.isFinishing());
		assertEquals(orange, bg(a, R.id.app_toolbar));
		TextView bar = a.findViewById(R.id.snackbar_text);
		assertEquals("Item modified", bar.getText().toString());
	}

	// Job 15
	@Test
	public void notesPageAddsShowsAndDeletesNotes() {
		ContentValues old = new ContentValues();
		// A note dated a day back, inserted directly so that its modification time is set.
		long day = System.currentTimeMillis() - 86_400_000;
		old.put("item_id", c.id);
		old.put("modification", day);
		old.put("data", "old");
		db().insert("notes", old);
		ActivityStat a = start();
		Dialog sheet = noteSheet(a);
		((EditText) sheet.findViewById(R.id.new_note_edit)).setText("Buy milk");
		// "Buy milk" is 8 characters against the 200 limit.
		assertEquals("8/200", text(sheet, R.id.new_note_length));
		tap(sheet.findViewById(R.id.new_note_create));
		assertFalse(sheet.isShowing());
		NoteStatFragment f = (NoteStatFragment) a.fragment;
		// A second bind shows each note once.
		f.bindItem(a, a.stat);
		idle();
		assertEquals("Buy milk", text(f.notesList.getChildAt(0), R.id.note_text));
		assertEquals("old", text(f.notesList.getChildAt(1), R.id.note_text));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(day)), text(f.notesList.getChildAt(1), R.id.note_date));
		assertEquals(2, rows("notes", c.id));
		// Notes list newest first, so the first row is "Buy milk", then "old"; the neutral button
		// of each note's dialog deletes it.
		for (String note : new String[] {"Buy milk", "old"}) {
			assertEquals(View.GONE, f.emptyView.getVisibility());
			tap(f.notesList.getChildAt(0));
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals(note, text(d, android.R.id.message));
			button(d, DialogInterface.BUTTON_NEUTRAL);
		}
		assertEquals(0, f.notesList.getChildCount());
		assertEquals(View.VISIBLE, f.emptyView.getVisibility());
		assertEquals(0, rows("notes", c.id));
		// A note saved after the list emptied shows once the page binds again, hiding the empty
		// view.
		new Note(c.id, "again").save(ctx);
		f.bindItem(a, a.stat);
		idle();
		assertEquals(View.GONE, f.emptyView.getVisibility());
		assertEquals("again", text(f.notesList.getChildAt(0), R.id.note_text));
	}

	// Job 16
	@Test
	public void deleteAsksThenRemovesCounterHistoryAndNotes() {
		new Note(c.id, "n").save(ctx);
		ActivityStat a = start();
		shadowOf(a).clickMenuItem(R.id.menu_item_delete);
		// Negative cancels: the screen stays open and the counter remains.
		button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		assertNotNull(DataStore.loadItem(ctx, c.id));
		shadowOf(a).clickMenuItem(R.id.menu_item_delete);
		button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(DataStore.loadItem(ctx, c.id));
		assertEquals(0, rows("history", c.id) + rows("notes", c.id));
		assertEquals(c.id, result(a, 1002).getIntExtra("id", 0));
		assertTrue(a.isFinishing());
		// Opened again for the deleted counter (say from a widget), the screen closes.
		assertTrue(start().isFinishing());
	}

	// Job 17
	@Test
	public void screenTakesTheCounterColourWithContrastingText() {
		ActivityStat a = start();
		BottomNavigationView nav = a.findViewById(R.id.stat_navigation);
		// The checked state selects the nav text colour: light title text on red, dark on orange.
		int[] checked = {android.R.attr.state_checked};
		assertEquals(red, bg(a, R.id.app_toolbar));
		assertEquals(red, bg(a, R.id.stat_navigation));
		// The status bar takes the darkenColor result for the counter colour.
		assertEquals(ColorUtils.INSTANCE.darkenColor(red, 255), a.getWindow().getStatusBarColor());
		assertEquals(ctx.getColor(R.color.text_title_light), nav.getItemTextColor().getColorForState(checked, 0));
		ItemEditFragment e = edit(a);
		Set<Integer> shades = new HashSet<>();
		// A ColorDrawable that records each setColor shows that the toolbar passes through more
		// than three shades on the way to orange rather than jumping.
		a.findViewById(R.id.app_toolbar).setBackground(new ColorDrawable(red) {
			@Override
			public void setColor(int color) {
				shades.add(color);
				super.setColor(color);
			}
		});
		tap(e.getView().findViewById(R.id.item_edit_color_orange));
		assertTrue(shades.size() > 3);
		assertEquals(orange, bg(a, R.id.app_toolbar));
		assertEquals(orange, bg(a, R.id.stat_navigation));
		assertEquals(ColorUtils.INSTANCE.darkenColor(orange, 255), a.getWindow().getStatusBarColor());
		assertEquals(ctx.getColor(R.color.text_title_dark), nav.getItemTextColor().getColorForState(checked, 0));
	}

	// Job 18
	@Test
	public void createPageInsertsANewCounterWithItsFirstHistoryRow() {
		ActivityItemCreate a = Robolectric.buildActivity(ActivityItemCreate.class, new Intent(ctx, ActivityItemCreate.class)).setup().get();
		idle();
		ItemEditFragment e = a.fragment;
		assertEquals("New counter", e.titleInput.getText().toString());
		assertEquals("0", e.valueInput.getText().toString());
		assertEquals("1", e.incrementInput.getText().toString());
		e.titleInput.setText("Steps");
		e.valueInput.setText("3");
		tap(a.findViewById(R.id.item_create_save));
		// Default -1, so a missing id cannot match a real counter.
		int id = result(a, 1000).getIntExtra("id", -1);
		CounterItem n = DataStore.loadItem(ctx, id);
		assertEquals("Steps", n.title);
		assertEquals(3, n.value, 0);
		// A new counter starts red, with one history row for its first value.
		assertEquals(red, n.color);
		assertEquals(1, rows("history", id));
		assertTrue(a.isFinishing());
	}

	@Test
	public void barsAverageEachUnitCarryEmptyOnesAndEndAtNow() {
		BarGraph g = new BarGraph(ctx, null);
		Calendar h = Calendar.getInstance();
		h.set(Calendar.MINUTE, 0);
		h.set(Calendar.SECOND, 0);
		h.set(Calendar.MILLISECOND, 0);
		// s is the start of the current hour a day ago, and now is the current time, both in
		// seconds.
		long s = h.getTimeInMillis() / 1000 - 86_400, now = System.currentTimeMillis() / 1000;
		float[][] points = {{now - 907_200, 1}, {s - 7_200, 9}, {s + 7_800, 4}, {s + 9_000, 8}, {s + 18_900, 3}, {now, 3}};
		for (float[] p : points)
			g.dataPoints.add(g.new Bar(p[0], p[1]));
		g.setHistoryMode(GraphView.TimeRange.DAY);
		g.refreshBars();
		// Traced in DAY mode from s: bars 0 and 1 carry 9 from the row two hours before s, bar 2
		// averages 4 and 8 (at 2h10m and 2h30m) to 6, bars 3 and 4 carry it, and 3 at 5h15m fills
		// bars 5 and 6.
		float[] want = {9, 9, 6, 6, 6, 3, 3};
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i], g.displayedBars.get(i).yValue, 0);
		for (GraphView.TimeRange r : GraphView.TimeRange.values()) {
			g.setHistoryMode(r);
			g.refreshBars();
			List<BarGraph.Bar> bars = g.displayedBars;
			// Epoch seconds held as a float round to multiples of 128, hence the slack: the last
			// bar must start by now, and now must fall before its unit ends.
			float last = bars.get(bars.size() - 1).xValue, unit = (last - bars.get(0).xValue) / (bars.size() - 1);
			assertTrue(r.name(), last <= now + 128 && now < last + unit + 128);
		}
		// After the loop the last TimeRange is active: its 11 bars start at the oldest row, ten
		// and a half days back.
		assertEquals(points[0][0], g.displayedBars.get(0).xValue, 0);
		assertEquals(11, g.displayedBars.size());
	}

	@Test
	public void customColourMixesTheBarsAndOnlyOkAppliesIt() {
		ActivityStat a = start();
		ItemEditFragment e = edit(a);
		// start is the counter's red split into channels: each slider opens at it, also on the
		// second pass, so Cancel applied nothing.
		int[] ids = {R.id.popup_red, R.id.popup_green, R.id.popup_blue}, start = {0xF4, 0x43, 0x36}, mix = {0x12, 0xFE, 0x05};
		for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			tap(e.customColorButton);
			Dialog d = ShadowDialog.getLatestDialog();
			for (int i = 0; i < 3; i++) {
				SeekBar bar = d.findViewById(ids[i]);
				assertEquals(start[i], bar.getProgress());
				bar.setProgress(mix[i]);
			}
			// The preview tint is opaque 0xFF plus the mixed channels.
			assertEquals(0xFF12FE05, ((ImageView) d.findViewById(R.id.popup_preview)).getImageTintList().getDefaultColor());
			button(d, which);
		}
		assertEquals(0xFF12FE05, e.getItem().color);
		assertEquals(0xFF12FE05, bg(a, R.id.app_toolbar));
		assertEquals(0xFF12FE05, e.customColorButton.getBackgroundTintList().getDefaultColor());
	}

	@Test
	public void noteCreateIsEnabledOnlyFromOneToMaxCharacters() {
		Dialog sheet = noteSheet(start());
		EditText input = sheet.findViewById(R.id.new_note_edit);
		TextView count = sheet.findViewById(R.id.new_note_length);
		Button create = sheet.findViewById(R.id.new_note_create);
		assertFalse(create.isEnabled());
		assertEquals("0/200", count.getText().toString());
		// 1 and 200 enable Create, 0 and 201 do not; the counter turns red when out of range.
		for (int n : new int[] {1, 200, 201, 0}) {
			input.setText("x".repeat(n));
			boolean ok = n > 0 && n <= 200;
			assertEquals(ok, create.isEnabled());
			assertEquals(n + "/200", count.getText().toString());
			assertEquals(ctx.getColor(ok ? R.color.text_subtitle : R.color.material_red), color(count));
		}
	}

	@Test
	public void badNumbersAreRefusedAndNothingSaved() {
		ActivityStat a = start();
		ItemEditFragment e = edit(a);
		e.valueInput.setText("1.2.3");
		shadowOf(a).clickMenuItem(R.id.menu_item_modify);
		assertEquals("Not a valid number", String.valueOf(e.valueInput.getError()));
		// Surrounding spaces are accepted, but the bad increment alone blocks the save, so no
		// result is set and the value stays 5.
		e.valueInput.setText(" 7 ");
		e.incrementInput.setText("two");
		shadowOf(a).clickMenuItem(R.id.menu_item_modify);
		assertEquals("Not a valid number", String.valueOf(e.incrementInput.getError()));
		assertNull(shadowOf(a).getResultIntent());
		assertEquals(5, DataStore.loadItem(ctx, c.id).value, 0);
		// "1e2" parses as 100 and ".5" as 0.5.
		e.valueInput.setText("1e2");
		e.incrementInput.setText(".5");
		shadowOf(a).clickMenuItem(R.id.menu_item_modify);
		CounterItem s = DataStore.loadItem(ctx, c.id);
		assertEquals(100, s.value, 0);
		assertEquals(0.5f, s.increment, 0);
		ActivityItemCreate n = Robolectric.buildActivity(ActivityItemCreate.class, new Intent(ctx, ActivityItemCreate.class)).setup().get();
		idle();
		n.fragment.valueInput.setText("x");
		tap(n.findViewById(R.id.item_create_save));
		assertEquals("Not a valid number", String.valueOf(n.fragment.valueInput.getError()));
		assertFalse(n.isFinishing());
		// Category -1 lists all counters: still the 8 seeded plus Laps, so the refused create
		// saved nothing.
		assertEquals(9, DataStore.loadItemsByCategory(ctx, -1).size());
	}
}
