/*
 * Connects focus changes of the view it is attached to with ActivityMain's static search reset,
 * passing the one activity it was built with.
 */
package app.listeners;

import android.view.View;

import com.norrora.counter.activities.ActivityMain;

import kotlin.jvm.internal.Intrinsics;

/**
 * Focus listener for ActivityMain. Only losing focus calls resetSearchUi; gaining focus does
 * nothing.
 */
public final class MainFocusListener implements View.OnFocusChangeListener {
    public final ActivityMain mainActivity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ActivityMain activityMain = this.mainActivity;
        Intrinsics.checkNotNullParameter(activityMain, "this$0");
        // Called on both gain and loss of focus; the flag alone decides.
        if (!hasFocus) {
            ActivityMain.resetSearchUi(activityMain);
        }
    }

    public MainFocusListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }
}
