/*
 * Exercises the home-screen widgets and their activities under Robolectric against a freshly
 * seeded app.db. Configuration activities list the counters and bind a widget id to an item id in
 * Preferences. SimpleWidget draws a counter, increments it on tap and redraws by item id.
 * QuickNoteWidget opens ActivityAddNote. A daily alarm starts ItemUpdaterService, and the welcome
 * screen sets a flag. Each test creates widgets through the ShadowAppWidgetManager, reads what
 * they show from widget_title and widget_value, and checks stored state with raw SQL and
 * Preferences reads.
 */
package com.norrora.counter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norrora.counter.activities.ActivityAddNote;
import com.norrora.counter.activities.ActivityMain;
import com.norrora.counter.activities.ActivityWelcome;
import com.norrora.counter.activities.ActivityWidgetConfig;
import com.norrora.counter.activities.ActivityWidgetNoteConfig;
import com.norrora.counter.receivers.ItemUpdaterAlarm;
import com.norrora.counter.services.ItemUpdaterService;
import com.norrora.counter.widgets.QuickNoteWidget;
import com.norrora.counter.widgets.SimpleWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.util.Arrays;
import java.util.Calendar;

import app.counter.data.CounterItem;
import app.data.AppDatabase;
import app.data.DataStore;
import app.data.DefaultDataSeeder;
import app.data.Preferences;
import app.data.SchemaCreator;
import kotlin.Unit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-31: widget setup, SimpleWidget, quick note, daily auto-increment, welcome. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * Application context; it also locates app.db and the Preferences store the app code uses.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the widget manager: createWidget hands out ids, and getViewFor returns the view
	 * drawn by the provider's latest update.
	 */
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
	/**
	 * The expected configuration rows in display order, each "title category icon value|" as
	 * rows() builds them, with the icon given as its drawable resource name.
	 */
	static final String LIST = "Cigarettes smoked Health dumbbell 50|Gym sessions Health dumbbell 18|Weight Health dumbbell 7|"
			+ "Barbecues Food home_outline 4|Burgers Food home_outline 12|Salads Food home_outline 6|"
			+ "Countries visited Travel airplane 7|Languages learned Travel airplane 5|";

	/**
	 * Runs before each test. Opening with SchemaCreator creates the tables, then a second open
	 * with a null creator runs the seeder to add the default counters.
	 */
	@Before
	public void seed() {
		new AppDatabase(ctx, "app.db", new SchemaCreator()).getWritableDatabase().close();
		new AppDatabase(ctx, "app.db", null).execute(new DefaultDataSeeder(ctx));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens app.db directly and returns the first column of the first row as text, so a REAL value
	 * reads like "51.0". The finally block closes the database even when the query throws.
	 */
	String sql(String query) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("app.db").getPath(), null, 0);
		try {
			return DatabaseUtils.stringForQuery(db, query, null);
		} finally {
			db.close();
		}
	}

	/**
	 * -1 marks a key that was never written.
	 */
	int pref(String key) {
		return new Preferences(ctx).get(key, -1);
	}

	/**
	 * Stores widget_pointer_<widget> as the item id, then sends an update for that one id to its
	 * provider so it redraws from the new pointer.
	 */
	void bind(int widget, int item) {
		new Preferences(ctx).edit(p -> {
			p.put("widget_pointer_" + widget, item);
			return Unit.INSTANCE;
		});
		widgets.getAppWidgetProviderFor(widget).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Gives "title=value", for example "Gym sessions=18".
	 */
	String shown(int widget) {
		View v = widgets.getViewFor(widget);
		return text(v, R.id.widget_title) + "=" + text(v, R.id.widget_value);
	}

	/**
	 * Idling after the click lets the work it posts finish before the view is read.
	 */
	void tap(int widget) {
		widgets.getViewFor(widget).findViewById(R.id.widget_layout).performClick();
		idle();
	}

	/**
	 * Saving does not redraw widgets; tests call notifyWidgetUpdate when they need that. The
	 * $default bridge with mask 0 uses the false and 0L passed, not their defaults.
	 */
	void setValue(int id, float value, float increment) {
		CounterItem item = DataStore.loadItem(ctx, id);
		item.value = value;
		item.increment = increment;
		DataStore.saveItem$default(DataStore.INSTANCE, ctx, item, false, 0L, 0);
	}

	/** The rows the config list shows, laid out tall enough for all of them. */
	String rows(Activity a) {
		RecyclerView list = a.findViewById(R.id.config_recycler);
		// The 9000-pixel height lets the RecyclerView lay out a child for every row; with a
		// shorter height only the rows that fit would be children.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 9000);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// getCreatedFromResId gives the icon's resource id, turned into its entry name such as
			// "dumbbell".
			int icon = shadowOf(((ImageView) row.findViewById(R.id.item_simple_icon)).getDrawable()).getCreatedFromResId();
			s.append(text(row, R.id.item_simple_title)).append(' ').append(text(row, R.id.item_simple_category)).append(' ')
					.append(ctx.getResources().getResourceEntryName(icon)).append(' ').append(text(row, R.id.item_simple_value)).append('|');
		}
		return s.toString();
	}

	static Intent widgetIntent(int id) {
		// "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID.
		return new Intent().putExtra("appWidgetId", id);
	}

	@Test
	public void widgetConfigListsCountersAndBindsThePick() {
		int w = widgets.createWidget(SimpleWidget.class, R.layout.widget_layout);
		ActivityWidgetConfig a = Robolectric.buildActivity(ActivityWidgetConfig.class, widgetIntent(w)).setup().get();
		assertEquals(LIST, rows(a));
		((RecyclerView) a.findViewById(R.id.config_recycler)).getChildAt(1).findViewById(R.id.item_simple_layout).performClick();
		// The Gym sessions row at index 1 stores item id 1.
		assertEquals(1, pref("widget_pointer_" + w));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// A configure activity returns RESULT_OK with the widget id echoed back, then finishes.
		assertEquals(w, shadowOf(a).getResultIntent().getIntExtra("appWidgetId", 0));
		assertTrue(a.isFinishing());
		assertEquals("Gym sessions=18", shown(w));
		tap(w);
		// The bound widget draws at once, and a tap adds one: 18 becomes 19.
		assertEquals("Gym sessions=19", shown(w));
	}

	@Test
	public void simpleWidgetDrawsTapsRedrawsItsOwnAndForgets() {
		int w = widgets.createWidget(SimpleWidget.class, R.layout.widget_layout);
		int w2 = widgets.createWidget(SimpleWidget.class, R.layout.widget_layout);
		// An unbound widget draws the placeholder "Counter=?".
		assertEquals("Counter=?", shown(w));
		bind(w, 2);
		bind(w2, 4);
		assertEquals("Cigarettes smoked=50", shown(w));
		TextView value = widgets.getViewFor(w).findViewById(R.id.widget_value);
		assertEquals(ctx.getColor(R.color.material_brown), ((ColorDrawable) value.getBackground()).getColor());
		tap(w);
		assertEquals("Cigarettes smoked=51", shown(w));
		// The tap also writes the new value to the items table.
		assertEquals("51.0", sql("select value from items where id=2"));
		setValue(4, 40, 1);
		setValue(2, 60, 1);
		// setValue alone left both widgets stale. Notifying item 4 redraws only w2, which shows
		// 40, while w keeps 51 until item 2 is notified.
		SimpleWidget.notifyWidgetUpdate(ctx, 4);
		idle();
		assertEquals("Burgers=40", shown(w2));
		assertEquals("Cigarettes smoked=51", shown(w));
		SimpleWidget.notifyWidgetUpdate(ctx, 2);
		idle();
		assertEquals("Cigarettes smoked=60", shown(w));
		widgets.getAppWidgetProviderFor(w).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, w));
		// Deleting w clears only its own pointer; w2 stays bound to 4.
		assertEquals(-1, pref("widget_pointer_" + w));
		assertEquals(4, pref("widget_pointer_" + w2));
		setValue(2, 20, 1);
		SimpleWidget.notifyWidgetUpdate(ctx, 2);
		idle();
		// No widget is bound to item 2 any more, so w's last drawing, 60, is unchanged.
		assertEquals("Cigarettes smoked=60", shown(w));
	}

	@Test
	public void quickNoteWidgetShowsThePickAndOpensItsNote() {
		int w = widgets.createWidget(QuickNoteWidget.class, R.layout.widget_layout);
		ActivityWidgetNoteConfig a = Robolectric.buildActivity(ActivityWidgetNoteConfig.class, widgetIntent(w)).setup().get();
		assertEquals(LIST, rows(a));
		((RecyclerView) a.findViewById(R.id.config_recycler)).getChildAt(4).findViewById(R.id.item_simple_layout).performClick();
		// The note widget keeps its pick under widget_quick_note_, and writes no widget_pointer_
		// key.
		assertEquals(4, pref("widget_quick_note_" + w));
		assertEquals(-1, pref("widget_pointer_" + w));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertEquals("Burgers=12", shown(w));
		tap(w);
		// The tap starts an activity; its intent is replayed into ActivityAddNote, and saving
		// there writes a note row for item 4.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityAddNote note = Robolectric.buildActivity(ActivityAddNote.class, started).setup().get();
		((EditText) note.findViewById(R.id.quick_note_edit)).setText("Two today");
		note.findViewById(R.id.quick_note_save).performClick();
		assertEquals("Two today", sql("select data from notes where item_id=4"));
		widgets.getAppWidgetProviderFor(w).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, w));
		assertEquals(-1, pref("widget_quick_note_" + w));
	}

	@Test
	public void quickNoteSavesWithinLengthAndCloses() {
		ActivityAddNote a = Robolectric.buildActivity(ActivityAddNote.class, new Intent().putExtra("id", 2)).setup().get();
		EditText edit = a.findViewById(R.id.quick_note_edit);
		View save = a.findViewById(R.id.quick_note_save);
		assertFalse(save.isEnabled());
		// new char[n] is filled with '\0', so replacing it gives exactly n 'x's, the longest
		// allowed note.
		String longest = new String(new char[ctx.getResources().getInteger(R.integer.item_note_max_length)]).replace('\0', 'x');
		edit.setText(longest);
		assertTrue(save.isEnabled());
		edit.setText(longest + "x");
		// Save is enabled only for 1 to item_note_max_length characters; one more, or none,
		// disables it.
		assertFalse(save.isEnabled());
		edit.setText("Ran 5 km");
		assertTrue(save.isEnabled());
		edit.setText("");
		assertFalse(save.isEnabled());
		edit.setText("Ran 5 km");
		a.findViewById(R.id.quick_note_layout).performClick();
		// Tapping the outer layout with text in the box does not close; with an empty box it does.
		assertFalse(a.isFinishing());
		save.performClick();
		assertEquals("Ran 5 km", sql("select data from notes where item_id=2"));
		assertTrue(a.isFinishing());
		a = Robolectric.buildActivity(ActivityAddNote.class, new Intent().putExtra("id", 2)).setup().get();
		a.findViewById(R.id.quick_note_close).performClick();
		assertTrue(a.isFinishing());
		a = Robolectric.buildActivity(ActivityAddNote.class, new Intent().putExtra("id", 2)).setup().get();
		a.findViewById(R.id.quick_note_layout).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void dailyAlarmRunsTheAutoIncrementService() throws Exception {
		int w = widgets.createWidget(SimpleWidget.class, R.layout.widget_layout);
		bind(w, 2);
		// Setting up ActivityMain schedules the repeating daily alarm read below.
		Robolectric.buildActivity(ActivityMain.class).setup();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		long now = at.getTimeInMillis();
		at.setTimeInMillis(alarm.triggerAtTime);
		// None of the four fields is negative, so a zero sum means each is zero: the alarm fires
		// at local midnight.
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) + at.get(Calendar.SECOND) + at.get(Calendar.MILLISECOND));
		// That midnight is the next one, later than now and at most one day ahead.
		assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		long start = System.currentTimeMillis();
		// The alarm's saved intent is delivered to the receiver by hand; the service it starts is
		// then built from the started intent.
		new ItemUpdaterAlarm().onReceive(ctx, shadowOf(alarm.operation).getSavedIntent());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ItemUpdaterService service = Robolectric.buildService(ItemUpdaterService.class, started).create().get();
		ShadowService s = shadowOf(service);
		// Not re-created after a kill, which would add the increments a second time.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(started, 0, 1));
		assertEquals("Updating counters", s.getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Polls for up to 500 rounds of 20 ms: sleeping lets work on other threads advance, and
		// idling runs what it posts to the main looper.
		for (int i = 0; i < 500 && !s.isStoppedBySelf(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(s.isStoppedBySelf());
		// Only item 2 changed, from 50 to 51; every other seeded value is as before.
		assertEquals("18.0,51.0,7.0,12.0,4.0,6.0,7.0,5.0", sql("select group_concat(value) from (select value from items order by id)"));
		Calendar midnight = Calendar.getInstance();
		midnight.setTimeInMillis(System.currentTimeMillis());
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// The history row for item 2 is stamped with today's local midnight and holds the new
		// value.
		assertEquals("51.0", sql("select value from history where item_id=2 and modification=" + midnight.getTimeInMillis()));
		assertTrue(new Preferences(ctx).get("update_content_time", 0L) >= start);
		idle();
		// After idling, the widget bound to item 2 shows the incremented value.
		assertEquals("Cigarettes smoked=51", shown(w));
	}

	@Test
	public void widgetTapStaysWithinMaxValue() {
		int w = widgets.createWidget(SimpleWidget.class, R.layout.widget_layout);
		bind(w, 2);
		setValue(2, 9999997, 5);
		tap(w);
		// 9999997 plus an increment of 5 stops at 9999999 instead of reaching 10000002.
		assertEquals("9999999.0", sql("select value from items where id=2"));
		assertEquals("Cigarettes smoked=9999999", shown(w));
		// At the maximum a tap neither saves nor redraws: the rename made behind the widget's back stays unseen.
		CounterItem item = DataStore.loadItem(ctx, 2);
		item.title = "Renamed";
		DataStore.saveItem$default(DataStore.INSTANCE, ctx, item, false, 0L, 0);
		tap(w);
		assertEquals("Cigarettes smoked=9999999", shown(w));
		int unbound = widgets.createWidget(SimpleWidget.class, R.layout.widget_layout);
		// Tapping an unbound widget leaves its placeholder unchanged.
		tap(unbound);
		assertEquals("Counter=?", shown(unbound));
	}

	@Test
	public void withoutUsableIdsOnlyTheExitsWork() {
		// Started without a widget id, each configuration activity shows an "Internal error"
		// dialog. Both the positive button and a cancel finish it with RESULT_CANCELED, and with a
		// valid id config_exit does the same.
		for (Class<? extends Activity> c : Arrays.asList(ActivityWidgetConfig.class, ActivityWidgetNoteConfig.class)) {
			for (int button = 0; button < 2; button++) {
				Activity a = Robolectric.buildActivity(c).setup().get();
				AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
				assertEquals("Internal error", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
				if (button == 0) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				else d.cancel();
				idle();
				assertTrue(a.isFinishing());
				assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
			}
			Activity a = Robolectric.buildActivity(c, widgetIntent(widgets.createWidget(SimpleWidget.class, R.layout.widget_layout))).setup().get();
			a.findViewById(R.id.config_exit).performClick();
			assertTrue(a.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		}
		// Item 99 is not among the eight seeded counters. Save stays disabled even with text, and
		// with text in the box none of the three taps closes the activity or stores a note; once
		// the text is cleared, the layout tap closes it.
		ActivityAddNote n = Robolectric.buildActivity(ActivityAddNote.class, new Intent().putExtra("id", 99)).setup().get();
		EditText edit = n.findViewById(R.id.quick_note_edit);
		edit.setText("x");
		assertFalse(n.findViewById(R.id.quick_note_save).isEnabled());
		n.findViewById(R.id.quick_note_save).performClick();
		n.findViewById(R.id.quick_note_close).performClick();
		n.findViewById(R.id.quick_note_layout).performClick();
		assertFalse(n.isFinishing());
		assertEquals("0", sql("select count(*) from notes"));
		edit.setText("");
		n.findViewById(R.id.quick_note_layout).performClick();
		assertTrue(n.isFinishing());
	}

	@Test
	public void welcomeMarksItselfShown() {
		Robolectric.buildActivity(ActivityWelcome.class).setup();
		// Opening the welcome screen stores welcome_shown as true.
		assertTrue(new Preferences(ctx).get("welcome_shown", false));
	}
}
