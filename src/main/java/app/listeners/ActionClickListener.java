package app.listeners;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RemoteViews;

import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityAddNote;
import com.norrora.counter.activities.ActivityCategoryEdit;
import com.norrora.counter.activities.ActivityMain;
import com.norrora.counter.activities.ActivityStat;
import com.norrora.counter.activities.ActivityWidgetConfig;
import com.norrora.counter.activities.ActivityWidgetNoteConfig;
import com.norrora.counter.activities.WidgetPointerSaver;
import com.norrora.counter.activities.WidgetQuickNoteSaver;
import com.norrora.counter.widgets.QuickNoteWidget;
import com.norrora.counter.widgets.SimpleWidget;

import app.data.Preferences;
import app.counter.data.CounterItem;
import app.counter.data.IconChoice;
import app.counter.data.Note;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves five click actions. The constructor overload fixes type, and type decides which
 * casts apply to first and second. Some overloads take their arguments in swapped order, so check
 * which object lands in first before adding a case.
 */
public final class ActionClickListener implements View.OnClickListener {
    // Selects which click action this instance performs.
    public final int type;
    public final Object first;
    public final Object second;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CounterItem item = (CounterItem) this.first;
                ActivityAddNote activity = (ActivityAddNote) this.second;
                int i = ActivityAddNote.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The note is stored under the item's id with whatever text the field holds.
                new Note(item.id, ((EditText) activity.findViewById(R.id.quick_note_edit)).getText().toString()).save(activity);
                // finishAffinity closes this activity and every activity below it in the task with
                // the same affinity, not just this screen.
                activity.finishAffinity();
                return;
            case 1:
                ActivityCategoryEdit activity2 = (ActivityCategoryEdit) this.first;
                IconChoice item2 = (IconChoice) this.second;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNullParameter(item2, "$item");
                int i2 = ActivityCategoryEdit.REQUEST_CODE;
                activity2.showCategoryDialog(item2);
                return;
            case 2:
                ActivityMain activity3 = (ActivityMain) this.second;
                CounterItem item3 = (CounterItem) this.first;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                Intrinsics.checkNotNullParameter(item3, "$item");
                Intent intent = new Intent(activity3, ActivityStat.class);
                // The item id travels under the "id" extra. Launching through the activity's
                // launcher returns any result to ActivityMain.
                intent.putExtra("id", item3.id);
                activity3.getEditLauncher().launch(intent, null);
                return;
            case 3:
                final ActivityWidgetConfig activity4 = (ActivityWidgetConfig) this.second;
                CounterItem counterItem = (CounterItem) this.first;
                final int i3 = ActivityWidgetConfig.NO_WIDGET_ID;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                Intrinsics.checkNotNullParameter(counterItem, "$item");
                // The counter link for the widget is stored before updateAppWidget runs, so it is
                // already saved when the widget is redrawn.
                new Preferences(activity4).edit(new WidgetPointerSaver(activity4, counterItem));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity4);
                RemoteViews remoteViews = new SimpleWidget().buildRemoteViews(activity4, ((Number) activity4.widgetId.getValue()).intValue());
                appWidgetManager.updateAppWidget(((Number) activity4.widgetId.getValue()).intValue(), remoteViews);
                Intent intent2 = new Intent();
                // A widget configuration activity must return RESULT_OK (-1) with the appWidgetId
                // extra. Otherwise the host discards the new widget.
                intent2.putExtra("appWidgetId", ((Number) activity4.widgetId.getValue()).intValue());
                activity4.setResult(-1, intent2);
                activity4.finish();
                return;
            default:
                // Same flow as type 3, but for the quick-note widget, stored through
                // WidgetQuickNoteSaver.
                final ActivityWidgetNoteConfig activity5 = (ActivityWidgetNoteConfig) this.second;
                CounterItem noteItem = (CounterItem) this.first;
                final int i4 = ActivityWidgetNoteConfig.NO_WIDGET_ID;
                Intrinsics.checkNotNullParameter(activity5, "this$0");
                Intrinsics.checkNotNullParameter(noteItem, "$item");
                new Preferences(activity5).edit(new WidgetQuickNoteSaver(activity5, noteItem));
                AppWidgetManager noteWidgetManager = AppWidgetManager.getInstance(activity5);
                RemoteViews noteViews = new QuickNoteWidget().buildRemoteViews(activity5, ((Number) activity5.widgetId.getValue()).intValue());
                noteWidgetManager.updateAppWidget(((Number) activity5.widgetId.getValue()).intValue(), noteViews);
                Intent intent3 = new Intent();
                intent3.putExtra("appWidgetId", ((Number) activity5.widgetId.getValue()).intValue());
                activity5.setResult(-1, intent3);
                activity5.finish();
                return;
        }
    }

    public ActionClickListener(ActivityCategoryEdit first, IconChoice second) {
        this.type = 1;
        this.first = first;
        this.second = second;
    }

    public ActionClickListener(ActivityMain second, CounterItem first) {
        this.type = 2;
        this.second = second;
        this.first = first;
    }

    public ActionClickListener(ActivityWidgetConfig second, CounterItem first) {
        this.type = 3;
        this.second = second;
        this.first = first;
    }

    public ActionClickListener(ActivityWidgetNoteConfig second, CounterItem first) {
        this.type = 4;
        this.second = second;
        this.first = first;
    }

    public ActionClickListener(CounterItem first, ActivityAddNote second) {
        this.type = 0;
        this.first = first;
        this.second = second;
    }
}
