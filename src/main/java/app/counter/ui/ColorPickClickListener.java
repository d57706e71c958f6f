/*
 * Click handler for the item editor whose action is fixed by the constructor used. The (fragment,
 * ctx) order gives mode 1, which opens category creation. The (ctx, fragment) order gives mode 0,
 * which opens a dialog with red, green and blue seek bars and a live preview.
 */
package app.counter.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.norrora.counter.R;

// Mode 0 opens the custom color dialog, any other mode opens the category creation.
public final class ColorPickClickListener implements View.OnClickListener {
	public final int mode;
	public final ItemEditFragment fragment;
	public final Context ctx;

	public ColorPickClickListener(ItemEditFragment fragment, Context ctx) {
		this.mode = 1;
		this.fragment = fragment;
		this.ctx = ctx;
	}

	public ColorPickClickListener(Context ctx, ItemEditFragment fragment) {
		this.mode = 0;
		this.ctx = ctx;
		this.fragment = fragment;
	}

	@Override public void onClick(View v) {
		switch (mode) {
			case 0: {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				View dialogLayout = View.inflate(ctx, R.layout.popup_color_pick, null);

				ImageView preview = dialogLayout.findViewById(R.id.popup_preview);
				SeekBar red = dialogLayout.findViewById(R.id.popup_red);
				SeekBar green = dialogLayout.findViewById(R.id.popup_green);
				SeekBar blue = dialogLayout.findViewById(R.id.popup_blue);
				ColorPreviewListener listener =
					new ColorPreviewListener(preview, red, green, blue);

				// Each bar starts at one 8-bit channel of the item color; for example, 0xFF336699
				// gives red 51, green 102 and blue 153. The alpha byte is not read.
				int color = fragment.getItem().color;
				red.setProgress(color >> 16 & 0xFF);
				green.setProgress(color >> 8 & 0xFF);
					blue.setProgress(color & 0xFF);
				// The preview is tinted by hand here because the setProgress calls above ran
				// before any listener was attached.
				preview.setImageTintList(
					ColorStateList.valueOf(ItemEditFragment.combineArgb(red, green, blue)));
				red.setOnSeekBarChangeListener(listener);
				green.setOnSeekBarChangeListener(listener);
				blue.setOnSeekBarChangeListener(listener);

				builder.setTitle(R.string.item_edit_color_custom);
				builder.setView(dialogLayout);
				// Cancel has no listener, so slider moves only change the preview; only OK writes
				// the color to the item.
				builder.setNegativeButton(R.string.cancel, null);
				builder.setPositiveButton("OK", new ColorConfirmListener(fragment, ctx, red, green, blue));

				builder.show();
				return;
			}
			default: {
				fragment.showCategoryCreate(ctx);
				return;
			}
		}
	}
}
