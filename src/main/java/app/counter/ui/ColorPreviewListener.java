/*
 * Keeps the color dialog's preview tinted with the color that the three seek bars currently form.
 */
package app.counter.ui;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.SeekBar;

public final class ColorPreviewListener implements SeekBar.OnSeekBarChangeListener {public final ImageView preview; public final SeekBar red; public final SeekBar green; public final SeekBar blue; public ColorPreviewListener(ImageView preview, SeekBar red, SeekBar green, SeekBar blue) {
		this.preview = preview;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
	/**
	 * Every change recomputes the color from all three bars, because the one progress value passed
	 * in cannot give the color alone.
	 */
	@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setImageTintList(
			ColorStateList.valueOf(ItemEditFragment.combineArgb(red, green, blue)));
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
