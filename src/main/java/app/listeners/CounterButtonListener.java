/*
 * Handles the plus and minus buttons of one counter row in the main list, with the direction fixed
 * by the constructor used. A click changes the item's value by its increment and clamps it between
 * 0 and the integer resource item_max_value. It then saves the item through DataStore, shows the
 * rounded value in the row and calls SimpleWidget.notifyWidgetUpdate for the item's id. A click
 * when the value already sits at the limit does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.counter.data.CounterItem;
import app.data.DataStore;
import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityMain;
import com.norrora.counter.widgets.SimpleWidget;

import kotlin.ranges.RangesKt;

public final class CounterButtonListener implements View.OnClickListener {
    /**
     * 0 steps up and 1 steps down; it is set only by which constructor builds the listener.
     */
    public final int kind;
    public final ActivityMain activity;
    public final CounterItem item;
    public final ActivityMain.MainAdapter.ItemViewHolder holder;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ActivityMain activity = this.activity;
                CounterItem item = this.item;
                ActivityMain.MainAdapter.ItemViewHolder holder = this.holder;
                // The cap comes from an integer resource and is widened to float so it can be
                // compared with value.
                float max = activity.getResources().getInteger(R.integer.item_max_value);
                float value = item.value;
                if (value < max) {
                    // Example: value 98, increment 5 and max 100 give 103, which is lowered to
                    // 100.
                    item.value = RangesKt.coerceAtMost(value + item.increment, max);
                    DataStore.saveItem$default(DataStore.INSTANCE, activity, item, false, 0L, 12);
                    TextView valueView = holder.getValue();
                    float newValue = item.value;
                    if (Float.isNaN(newValue)) {
                        throw new IllegalArgumentException("Cannot round NaN value.");
                    }
                    // Math.round on a float gives the nearest int, with halves going up, so 2.5
                    // shows as 3.
                    valueView.setText(String.valueOf(Math.round(newValue)));
                    SimpleWidget.notifyWidgetUpdate(activity, item.id);
                }
                return;
            }
            default: {
                CounterItem item = this.item;
                ActivityMain activity = this.activity;
                ActivityMain.MainAdapter.ItemViewHolder holder = this.holder;
                float value = item.value;
                if (value > 0.0F) {
                    // Example: value 3 with increment 5 gives -2, which is raised to 0.0.
                    item.value = RangesKt.coerceAtLeast(value - item.increment, 0.0F);
                    DataStore.saveItem$default(DataStore.INSTANCE, activity, item, false, 0L, 12);
                    TextView valueView = holder.getValue();
                    float newValue = item.value;
                    if (Float.isNaN(newValue)) {
                        throw new IllegalArgumentException("Cannot round NaN value.");
                    }
                    valueView.setText(String.valueOf(Math.round(newValue)));
                    SimpleWidget.notifyWidgetUpdate(activity, item.id);
                }
                return;
            }
        }
    }

    /**
     * Putting the activity first selects kind 0, the increasing branch.
     */
    public CounterButtonListener(ActivityMain activityMain, CounterItem counterItem, ActivityMain.MainAdapter.ItemViewHolder itemViewHolder) {
        this.kind = 0;
        this.activity = activityMain;
        this.item = counterItem;
        this.holder = itemViewHolder;
    }

    /**
     * Putting the item first selects kind 1, the decreasing branch.
     */
    public CounterButtonListener(CounterItem counterItem, ActivityMain activityMain, ActivityMain.MainAdapter.ItemViewHolder itemViewHolder) {
        this.kind = 1;
        this.item = counterItem;
        this.activity = activityMain;
        this.holder = itemViewHolder;
    }
}
