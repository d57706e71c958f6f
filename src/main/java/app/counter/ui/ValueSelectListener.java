package app.counter.ui;

import android.content.Context;
import android.view.View;

/**
 * Preset color swatch that sets its fixed color on the item and reapplies colors at once, with no
 * confirmation.
 */
public final class ValueSelectListener implements View.OnClickListener {public final ItemEditFragment fragment; public final int value; public final Context ctx; public ValueSelectListener(ItemEditFragment itemEditFragment, int value, Context ctx) {
		this.fragment = itemEditFragment;
		this.value = value;
		this.ctx = ctx;
	}
	@Override public void onClick(View v) {
		fragment.getItem().color = value;
		fragment.applyColors(ctx);
	}
}
