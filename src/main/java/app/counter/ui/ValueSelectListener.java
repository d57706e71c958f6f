/*
 * Sets the edited item's color to the fixed color given at construction, then has the fragment
 * recolor itself.
 */
package app.counter.ui;

import android.content.Context;
import android.view.View;

public final class ValueSelectListener implements View.OnClickListener {public final ItemEditFragment fragment; public final int color; public final Context ctx; public ValueSelectListener(ItemEditFragment fragment, int color, Context ctx) {
		this.fragment = fragment;
		this.color = color;
		this.ctx = ctx;
	}
	@Override public void onClick(View v) {
		fragment.getItem().color = color;
		fragment.applyColors(ctx);
	}
}
