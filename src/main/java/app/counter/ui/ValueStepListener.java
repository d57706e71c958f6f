/*
 * Steps the item's value by its increment and has the fragment show the result. The value is
 * clamped to 0 at the bottom and to the item_max_value resource at the top. The (context,
 * fragment) constructor builds the up-stepper and the (fragment, context) constructor builds the
 * down-stepper.
 */
package app.counter.ui;

import android.content.Context;
import android.view.View;

import com.norrora.counter.R;

import kotlin.ranges.RangesKt;

// Mode 0 steps the value up, any other mode steps it down.
public final class ValueStepListener implements View.OnClickListener {
	public final int mode;
	public final FullScreenFragment fragment;
	public final Context context;

	@Override public final void onClick(View v) {
		switch (mode) {
			case 0: {
				float max = context.getResources().getInteger(R.integer.item_max_value);
				// A value already at or above the max stays as it is and nothing redraws. With max
				// 100, value 98 and increment 5, the result is 100.
				if (fragment.getItem().value < max) {
					fragment.getItem().value = RangesKt.coerceAtMost(fragment.getItem().value +
						fragment.getItem().increment, max);
					fragment.updateValue(context);
				}
				return;
			}
			default: {
				// Values at 0 or below stay as they are; value 3 with increment 5 gives 0, not -2.
				if (fragment.getItem().value > 0.0F) {
					fragment.getItem().value = RangesKt.coerceAtLeast(fragment.getItem().value -
						fragment.getItem().increment, 0.0F);
					fragment.updateValue(context);
				}
				return;
			}
		}
	}

	public ValueStepListener(FullScreenFragment fragment, Context context) {
		this.mode = 1;
		this.fragment = fragment;
		this.context = context;
	}

	public ValueStepListener(Context context, FullScreenFragment fragment) {
		this.mode = 0;
		this.context = context;
		this.fragment = fragment;
	}
}
