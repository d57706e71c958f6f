/*
 * Click listener for ActivityAddNote whose behaviour depends on the type passed in: type 0 leaves
 * only when the note field is empty, and any other type always goes back.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityAddNote;

import kotlin.jvm.internal.Intrinsics;

public final class AddNoteClickListener implements View.OnClickListener {
    // Selects which click action this instance performs.
    public final int type;
    public final ActivityAddNote activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ActivityAddNote activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // When the field holds text the click does nothing and the screen stays open.
                if (((EditText) activity.findViewById(R.id.quick_note_edit)).getText().toString().length() == 0) {
                    activity.onBackPressed();
                    return;
                }
                return;
            default:
                ActivityAddNote addNoteActivity = this.activity;
                Intrinsics.checkNotNullParameter(addNoteActivity, "this$0");
                addNoteActivity.onBackPressed();
                return;
        }
    }

    /**
     * type is stored as given; 0 selects the empty-field check and every other value the
     * unconditional back action.
     */
    public AddNoteClickListener(ActivityAddNote activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
