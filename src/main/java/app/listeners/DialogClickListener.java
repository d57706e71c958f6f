package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.norrora.counter.activities.ActivityStat;
import com.norrora.counter.activities.ActivityWidgetConfig;
import com.norrora.counter.activities.ActivityWidgetNoteConfig;

import app.data.AppDatabase;
import app.data.ItemAndHistoryDelete;
import app.counter.data.CounterItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Dialog button listener with four actions selected by the constructor used. It can record a list
 * choice into a shared IntRef, or delete the counter shown on the statistics screen and return to
 * the caller. It can also finish one of the two widget setup activities. No constructor sets type
 * 0.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog action this instance performs.
    public final int type;
    /**
     * Holds the IntRef for type 1 and the owning activity for types 2 to 4.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 1:
                Ref.IntRef selection = (Ref.IntRef) this.target;
                Intrinsics.checkNotNullParameter(selection, "$selection");
                // which is the clicked position. It is kept in the shared IntRef so the dialog's owner
                // can read the last choice later.
                selection.element = which;
                return;
            case 2:
                ActivityStat activityStat = (ActivityStat) this.target;
                Intrinsics.checkNotNullParameter(activityStat, "this$0");
                CounterItem counterItem = activityStat.stat;
                // ActivityStat.stat must be loaded before this button is pressed; a null item
                // throws here.
                Intrinsics.checkNotNull(counterItem);
                String itemWhere = Intrinsics.stringPlus("id=", counterItem.id);
                String historyWhere = Intrinsics.stringPlus("item_id=", counterItem.id);
                // The counter row and its history rows are removed in one execute call, selected
                // by id and item_id respectively.
                new AppDatabase(activityStat, "app.db", null).execute(new ItemAndHistoryDelete(itemWhere, historyWhere));
                Intent intent = new Intent();
                // The caller receives action 1002 together with the deleted counter's id;
                // setResult comes before finish so the result is delivered.
                intent.putExtra("action", 1002);
                CounterItem removedItem = activityStat.stat;
                // stat is read and checked a second time, so it must still be set after the
                // delete.
                Intrinsics.checkNotNull(removedItem);
                intent.putExtra("id", removedItem.id);
                activityStat.setResult(Activity.RESULT_OK, intent);
                activityStat.finish();
                return;
            case 3:
                ActivityWidgetConfig activityWidgetConfig = (ActivityWidgetConfig) this.target;
                Intrinsics.checkNotNullParameter(activityWidgetConfig, "this$0");
                // Both widget setup branches only finish the activity, without setting a result.
                activityWidgetConfig.finish();
                return;
            // Type 4 and any other value end here.
            default:
                ActivityWidgetNoteConfig activityWidgetNoteConfig = (ActivityWidgetNoteConfig) this.target;
                Intrinsics.checkNotNullParameter(activityWidgetNoteConfig, "this$0");
                activityWidgetNoteConfig.finish();
                return;
        }
    }

    public DialogClickListener(ActivityStat target) {
        this.type = 2;
        this.target = target;
    }

    public DialogClickListener(ActivityWidgetConfig target) {
        this.type = 3;
        this.target = target;
    }

    public DialogClickListener(ActivityWidgetNoteConfig target) {
        this.type = 4;
        this.target = target;
    }

    public DialogClickListener(Ref.IntRef target) {
        this.type = 1;
        this.target = target;
    }
}
