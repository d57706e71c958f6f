/*
 * View click listener that runs one of five commands, chosen by the constructor used. The commands
 * open the category dialog without an existing category, finish either widget setup activity, open
 * a note sheet for a statistics fragment's item, or forward a selection. target holds the object
 * the command acts on and is cast back by type.
 */
package app.listeners;

import android.view.View;

import com.norrora.counter.activities.ActivityCategoryEdit;
import com.norrora.counter.activities.ActivityWidgetConfig;
import com.norrora.counter.activities.ActivityWidgetNoteConfig;

import app.graph.SelectionController;
import app.counter.ui.NoteAddListener;
import app.counter.ui.NoteStatFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CommandClickListener implements View.OnClickListener {
    // Selects which click action this instance performs.
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ActivityCategoryEdit activity = (ActivityCategoryEdit) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Passes null where ActionClickListener type 1 passes the tapped IconChoice.
                activity.showCategoryDialog(null);
                return;
            case 1:
                ActivityWidgetConfig activityWidgetConfig = (ActivityWidgetConfig) this.target;
                Intrinsics.checkNotNullParameter(activityWidgetConfig, "this$0");
                activityWidgetConfig.finish();
                return;
            case 2:
                ActivityWidgetNoteConfig activityWidgetNoteConfig = (ActivityWidgetNoteConfig) this.target;
                Intrinsics.checkNotNullParameter(activityWidgetNoteConfig, "this$0");
                activityWidgetNoteConfig.finish();
                return;
            case 3:
                final NoteStatFragment fragment = (NoteStatFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NoteStatFragment.NoteSheet noteSheet = new NoteStatFragment.NoteSheet();
                // The sheet gets the fragment's current item and a NoteAddListener bound to the
                // same fragment before it is shown, so both are in place when it appears.
                noteSheet.setItem(fragment.getItem());
                noteSheet.setListener(new NoteAddListener(fragment));
                noteSheet.show(fragment.getActivityFragmentManager(), noteSheet.getTag());
                return;
            default:
                final SelectionController selectionController = (SelectionController) this.target;
                Intrinsics.checkNotNullParameter(selectionController, "this$0");
                // Clicks while the controller is disabled are ignored; when enabled, its listener
                // receives the controller's stored value, not anything taken from the clicked
                // view.
                if (selectionController.enabled) {
                    selectionController.listener.onSelected(selectionController.value);
                    return;
                }
                return;
        }
    }

    public CommandClickListener(NoteStatFragment target) {
        this.type = 3;
        this.target = target;
    }

    /**
     * Type 4 falls to the default branch, which treats target as a SelectionController.
     */
    public CommandClickListener(SelectionController target) {
        this.type = 4;
        this.target = target;
    }

    public CommandClickListener(ActivityCategoryEdit target) {
        this.type = 0;
        this.target = target;
    }

    public CommandClickListener(ActivityWidgetConfig target) {
        this.type = 1;
        this.target = target;
    }

    public CommandClickListener(ActivityWidgetNoteConfig target) {
        this.type = 2;
        this.target = target;
    }
}
