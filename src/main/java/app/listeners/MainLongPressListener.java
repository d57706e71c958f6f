/*
 * Long-press listener for the main screen. While the activity has a drag position set, it vibrates
 * the device briefly and consumes the press. Otherwise it leaves the press unhandled.
 */
package app.listeners;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityMain;

public final class MainLongPressListener implements View.OnLongClickListener {
    public final ActivityMain activity;

    @Override
    public final boolean onLongClick(View view) {
        ActivityMain activity = this.activity;
        boolean handled;
        // -1 means no drag position; returning false lets the view's normal long-press handling
        // run.
        if (activity.dragPosition == -1) {
            handled = false;
        } else {
            long duration = activity.getResources().getInteger(R.integer.main_long_press_vibration);
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect needs API 26, so older versions use vibrate(long); a null Vibrator
            // skips the buzz but still reports the press as handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (vibrator != null) {
                    // The duration is in milliseconds from R.integer.main_long_press_vibration.
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else if (vibrator != null) {
                vibrator.vibrate(duration);
            }
            handled = true;
        }
        return handled;
    }

    public MainLongPressListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }
}
