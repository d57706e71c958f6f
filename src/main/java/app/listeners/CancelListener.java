/*
 * Dialog cancel listener with three actions chosen by the constructor used: one toggles the soft
 * keyboard, and the other two finish a widget setup activity, so cancelling the dialog ends that
 * setup.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.norrora.counter.activities.ActivityWidgetConfig;
import com.norrora.counter.activities.ActivityWidgetNoteConfig;

import kotlin.jvm.internal.Intrinsics;

public final class CancelListener implements DialogInterface.OnCancelListener {
    // Selects which cancel action this instance performs.
    public final int type;
    /**
     * Holds an InputMethodManager for type 0 and the activity to finish for types 1 and 2;
     * onCancel casts it back by type.
     */
    public final Object target;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                InputMethodManager inputMethodManager = (InputMethodManager) this.target;
                Intrinsics.checkNotNullParameter(inputMethodManager, "$inputMethodManager");
                // toggleSoftInput flips the keyboard's current visibility rather than forcing it
                // shown, so the result depends on whether it was open when the dialog was
                // cancelled.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                return;
            case 1:
                ActivityWidgetConfig activityWidgetConfig = (ActivityWidgetConfig) this.target;
                Intrinsics.checkNotNullParameter(activityWidgetConfig, "this$0");
                activityWidgetConfig.finish();
                return;
            default:
                ActivityWidgetNoteConfig activityWidgetNoteConfig = (ActivityWidgetNoteConfig) this.target;
                Intrinsics.checkNotNullParameter(activityWidgetNoteConfig, "this$0");
                activityWidgetNoteConfig.finish();
                return;
        }
    }

    public CancelListener(InputMethodManager target) {
        this.type = 0;
        this.target = target;
    }

    public CancelListener(ActivityWidgetConfig target) {
        this.type = 1;
        this.target = target;
    }

    public CancelListener(ActivityWidgetNoteConfig target) {
        this.type = 2;
        this.target = target;
    }
}
