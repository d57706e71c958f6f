/*
 * Applies the custom color dialog's result: on confirm, the three seek bars become one color on
 * the edited item and the fragment recolors itself.
 */
package app.counter.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.SeekBar;

public final class ColorConfirmListener implements DialogInterface.OnClickListener {
	public final ItemEditFragment fragment;
	public final Context context;
	public final SeekBar redBar;
	public final SeekBar greenBar;
	public final SeekBar blueBar;

	public ColorConfirmListener(ItemEditFragment fragment, Context context,
			SeekBar redBar, SeekBar greenBar, SeekBar blueBar) {

		this.fragment = fragment;
		this.context = context;
		this.redBar = redBar;
		this.greenBar = greenBar;
		this.blueBar = blueBar;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		// The bars are read at click time, so the last slider positions win.
		fragment.getItem().color = ItemEditFragment.combineArgb(redBar, greenBar, blueBar);
		fragment.applyColors(context);
	}
}
