/*
 * Handles a button click for three dialogs, chosen by the constructor used: the main layout
 * chooser and the grid-span picker on the settings screen, and a note delete. The two settings
 * kinds save the choice to preferences through GridLayoutSaver or GridSpanSaver, write it into the
 * setting's summary view and set the activity's changed flag. The delete kind removes the note
 * from app.db. Only when a row was actually deleted does it drop the note from the fragment's list
 * and adapter.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.counter.data.Note;
import app.counter.data.NoteDelete;
import app.counter.ui.NoteStatFragment;
import app.data.AppDatabase;
import app.graph.SelectionController;
import kotlin.jvm.internal.Ref;
import com.norrora.counter.R;
import com.norrora.counter.activities.ActivitySettings;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * 0 is the layout choice, 1 the grid span and 2 the note delete; the three fields below are
     * typed Object and cast per kind.
     */
    public final int kind;
    public final Object owner;
    public final Object item;
    public final Object selection;

    /**
     * Which button was pressed (which) is not checked.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                ActivitySettings activity = (ActivitySettings) this.owner;
                SelectionController controller = (SelectionController) this.item;
                Ref.IntRef choice = (Ref.IntRef) this.selection;
                // The saver reads choice.element when preferences run it, so the chosen index has
                // to be set before this click.
                activity.getPrefs().edit(new GridLayoutSaver(choice));
                // choice.element indexes R.array.main_layouts; an index outside the array throws.
                String layoutName = activity.getResources().getStringArray(R.array.main_layouts)[choice.element];
                controller.summary = layoutName;
                TextView summaryView = controller.summaryView;
                if (summaryView != null) {
                    summaryView.setText(layoutName);
                }
                activity.changed = true;
                // Settings item 1 is enabled only when layout 0 is chosen; for example, choice 1
                // disables it.
                activity.settingItems.get(1).setEnabled(choice.element == 0);
                return;
            }
            case 1: {
                ActivitySettings activity = (ActivitySettings) this.owner;
                SelectionController controller = (SelectionController) this.item;
                NumberPicker picker = (NumberPicker) this.selection;
                // The picker's value is saved first and then read again for the summary text.
                activity.getPrefs().edit(new GridSpanSaver(picker));
                int value = picker.getValue();
                TextView summaryView = controller.summaryView;
                if (summaryView != null) {
                    summaryView.setText(String.valueOf(value));
                }
                activity.changed = true;
                return;
            }
            default: {
                Note note = (Note) this.owner;
                View view = (View) this.item;
                NoteStatFragment fragment = (NoteStatFragment) this.selection;
                Context context = view.getContext();
                Ref.IntRef deleted = new Ref.IntRef();
                // The NoteDelete query fills deleted; only a count above zero changes the list.
                new AppDatabase(context, "app.db", null).execute(new NoteDelete(deleted, note));
                if (deleted.element > 0) {
                    // The index is taken before removal so that the same index can be passed to
                    // notifyItemRemoved.
                    int index = fragment.getNotes().indexOf(note);
                    fragment.getNotes().remove(index);
                    fragment.getAdapter().notifyItemRemoved(index);
                    // The empty view is shown once the last note is gone; nothing here hides it
                    // again.
                    if (fragment.getNotes().isEmpty()) {
                        TextView emptyTv = fragment.emptyView;
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 1: the settings grid-span picker.
     */
    public DialogClickListener2(ActivitySettings activitySettings, SelectionController selectionController, NumberPicker numberPicker) {
        this.kind = 1;
        this.owner = activitySettings;
        this.item = selectionController;
        this.selection = numberPicker;
    }

    /**
     * Kind 0: the settings layout chooser, whose selected index is held in choice.
     */
    public DialogClickListener2(ActivitySettings activitySettings, SelectionController selectionController, Ref.IntRef choice) {
        this.kind = 0;
        this.owner = activitySettings;
        this.item = selectionController;
        this.selection = choice;
    }

    /**
     * Kind 2: deleting the given note from the fragment's list.
     */
    public DialogClickListener2(Note note, View view, NoteStatFragment noteStatFragment) {
        this.kind = 2;
        this.owner = note;
        this.item = view;
        this.selection = noteStatFragment;
    }
}
