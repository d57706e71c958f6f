/*
 * Click listener that packs five actions into one class: each constructor fixes type and stores an
 * item and its owning screen in first and second, and onClick casts them back according to type.
 * The actions are saving a quick note for a counter, opening the category dialog, and opening the
 * statistics screen. The other two save the chosen counter and push fresh views to a widget, then
 * finish one of the two widget setup screens. The casts only match what the constructors store, so
 * the fields must be set through them.
 */
package app.listeners;

import android.app.Activity;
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

public final class ActionClickListener implements View.OnClickListener {
    // Selects which click action this instance performs.
    public final int type;
    /**
     * For type 1 this holds the ActivityCategoryEdit; for every other type it holds the
     * CounterItem.
     */
    public final Object first;
    /**
     * The host activity for types 0 and 2 to 4, and the IconChoice for type 1.
     */
    public final Object second;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CounterItem item = (CounterItem) this.first;
                ActivityAddNote activity = (ActivityAddNote) this.second;
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The note is built from the item's id and whatever text the field holds, with no
                // empty check here; finishAffinity then closes this activity and those below it in
                // the task that share its affinity.
                new Note(item.id, ((EditText) activity.findViewById(R.id.quick_note_edit)).getText().toString()).save(activity);
                activity.finishAffinity();
                return;
            case 1:
                ActivityCategoryEdit categoryEdit = (ActivityCategoryEdit) this.first;
                IconChoice category = (IconChoice) this.second;
                Intrinsics.checkNotNullParameter(categoryEdit, "this$0");
                Intrinsics.checkNotNullParameter(category, "$item");
                categoryEdit.showCategoryDialog(category);
                return;
            case 2:
                ActivityMain mainActivity = (ActivityMain) this.second;
                CounterItem statItem = (CounterItem) this.first;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(statItem, "$item");
                Intent intent = new Intent(mainActivity, ActivityStat.class);
                intent.putExtra("id", statItem.id);
                // Launching through the main screen's edit launcher returns the statistics
                // screen's result to that launcher's callback instead of dropping it.
                mainActivity.getEditLauncher().launch(intent, null);
                return;
            case 3:
                final ActivityWidgetConfig widgetConfig = (ActivityWidgetConfig) this.second;
                CounterItem counterItem = (CounterItem) this.first;
                Intrinsics.checkNotNullParameter(widgetConfig, "this$0");
                Intrinsics.checkNotNullParameter(counterItem, "$item");
                // The chosen counter is saved to preferences first; only then are the widget's
                // views built and pushed for the id held in widgetId.
                new Preferences(widgetConfig).edit(new WidgetPointerSaver(widgetConfig, counterItem));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(widgetConfig);
                RemoteViews remoteViews = new SimpleWidget().buildRemoteViews(widgetConfig, ((Number) widgetConfig.widgetId.getValue()).intValue());
                appWidgetManager.updateAppWidget(((Number) widgetConfig.widgetId.getValue()).intValue(), remoteViews);
                Intent result = new Intent();
                // Android keeps a newly placed widget only if its setup activity ends with
                // RESULT_OK and an intent carrying the same appWidgetId, so setResult must come
                // before finish.
                result.putExtra("appWidgetId", ((Number) widgetConfig.widgetId.getValue()).intValue());
                widgetConfig.setResult(Activity.RESULT_OK, result);
                widgetConfig.finish();
                return;
            default:
                // Any type other than 0 to 3 lands here, and only the ActivityWidgetNoteConfig
                // constructor sets 4; the steps match case 3 but use the quick-note saver and
                // widget.
                final ActivityWidgetNoteConfig noteWidgetConfig = (ActivityWidgetNoteConfig) this.second;
                CounterItem noteItem = (CounterItem) this.first;
                Intrinsics.checkNotNullParameter(noteWidgetConfig, "this$0");
                Intrinsics.checkNotNullParameter(noteItem, "$item");
                new Preferences(noteWidgetConfig).edit(new WidgetQuickNoteSaver(noteWidgetConfig, noteItem));
                AppWidgetManager noteWidgetManager = AppWidgetManager.getInstance(noteWidgetConfig);
                RemoteViews noteViews = new QuickNoteWidget().buildRemoteViews(noteWidgetConfig, ((Number) noteWidgetConfig.widgetId.getValue()).intValue());
                noteWidgetManager.updateAppWidget(((Number) noteWidgetConfig.widgetId.getValue()).intValue(), noteViews);
                Intent noteResult = new Intent();
                noteResult.putExtra("appWidgetId", ((Number) noteWidgetConfig.widgetId.getValue()).intValue());
                noteWidgetConfig.setResult(Activity.RESULT_OK, noteResult);
                noteWidgetConfig.finish();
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
