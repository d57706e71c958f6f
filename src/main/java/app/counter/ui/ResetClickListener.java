/*
 * Resets one field of the edited item to its default. It writes both the item and the matching
 * text input, so the two show the same number.
 */
package app.counter.ui;

import android.view.View;

// Mode 0 resets the value, any other mode resets the increment.
public final class ResetClickListener implements View.OnClickListener {

	public final int mode;
	public final ItemEditFragment fragment;

	public ResetClickListener(ItemEditFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override public final void onClick(View v) {
		switch (mode) {
            case 0:
                fragment.getItem().value = 0.0F;
                fragment.valueInput.setText("0");
                return;
            default:
                fragment.getItem().increment = 1.0F;
                fragment.incrementInput.setText("1");
                return;
        }
	}
}
