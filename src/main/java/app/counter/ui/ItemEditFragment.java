package app.counter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.norrora.counter.R;
import com.norrora.counter.widgets.SimpleWidget;

import java.util.ArrayList;

import app.counter.data.CounterItem;
import app.counter.data.IconChoice;
import app.counter.text.FloatParsingKt;
import app.data.AppDatabase;
import app.data.CategoryListQuery;
import app.data.ColorUtils;
import app.data.DataStore;
import app.data.ItemInsert;
import app.listeners.ItemComparator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

/**
 * Edit page (page type 0) of an item: title, value, increment, colour, category and the daily
 * auto-increment. refresh saves the inputs; an item with id -1 is inserted as a new one.
 */
public final class ItemEditFragment extends BaseItemFragment {
	// Preset swatches and the colour each one sets, by the same index.
	private static final int[] SWATCH_IDS = {
		R.id.item_edit_color_red, R.id.item_edit_color_orange, R.id.item_edit_color_green,
		R.id.item_edit_color_blue, R.id.item_edit_color_indigo, R.id.item_edit_color_brown};
	private static final int[] SWATCH_COLORS = {
		R.color.material_red, R.color.material_orange, R.color.material_green,
		R.color.material_blue, R.color.material_indigo, R.color.material_brown};

	public EditText titleInput;
	public EditText valueInput;
	public EditText incrementInput;
	public TextView categoryText;
	public CompoundButton autoSwitch;
	public MaterialButton customColorButton;

	// Lazy because requireActivity() throws until the fragment is attached.
	public final Lazy<FragmentManager> fragmentManager =
		LazyKt.lazy(() -> requireActivity().getSupportFragmentManager());

	public ItemEditFragment(FragmentHost host) {
		super(host);
	}

	@Override public int getPageType() {
		return 0;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_edit, container, false);
		Context ctx = inflater.getContext();

		titleInput = view.findViewById(R.id.item_edit_title);
		valueInput = view.findViewById(R.id.item_edit_value);
		incrementInput = view.findViewById(R.id.item_edit_increment);
		categoryText = view.findViewById(R.id.item_edit_category);
		autoSwitch = view.findViewById(R.id.item_edit_auto);
		customColorButton = view.findViewById(R.id.item_edit_color_custom);

		view.findViewById(R.id.item_edit_value_reset).setOnClickListener(new ResetClickListener(this, 0));
		view.findViewById(R.id.item_edit_increment_reset).setOnClickListener(new ResetClickListener(this, 1));
		for (int i = 0; i < SWATCH_IDS.length; i++) {
			View swatch = view.findViewById(SWATCH_IDS[i]);
			int color = ctx.getColor(SWATCH_COLORS[i]);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new ValueSelectListener(this, color, ctx));
		}
		// Argument order picks the mode: context first opens the colour dialog, fragment first
		// opens the category creation.
		customColorButton.setOnClickListener(new ColorPickClickListener(ctx, this));
		view.findViewById(R.id.item_edit_category_new).setOnClickListener(new ColorPickClickListener(this, ctx));
		return view;
	}

	/**
	 * Fills the inputs from the item. The listeners that write to the item go on only now, since
	 * they need it.
	 */
	@Override public void bindItem(Context ctx, CounterItem item) {
		this.item = item;
		titleInput.setText(item.title);
		valueInput.setText(formatNumber(item.value));
		incrementInput.setText(formatNumber(item.increment));
		IconChoice category = DataStore.loadCategory(ctx, item.category);
		categoryText.setText(category == null ? "" : category.label);
		categoryText.setOnClickListener(new DialogActionListener(ctx, this, item));
		autoSwitch.setChecked(item.autoIncrement);
		autoSwitch.setOnCheckedChangeListener(new ItemFlagListener(this));
		applyColors(ctx);
	}

	/**
	 * Saves the inputs (the modify menu). A value or increment that is not a number is refused on
	 * its field and nothing is saved. The host gets the result with "action" 1000 for a new item
	 * (and stops), 1001 for an edited one.
	 */
	@Override public void refresh(Context ctx) {
		Float value = FloatParsingKt.parseFloatOrNull(valueInput.getText().toString());
		if (value == null) {
			valueInput.setError(ctx.getString(R.string.item_edit_invalid_number));
			return;
		}
		Float increment = FloatParsingKt.parseFloatOrNull(incrementInput.getText().toString());
		if (increment == null) {
			incrementInput.setError(ctx.getString(R.string.item_edit_invalid_number));
			return;
		}
		item.title = titleInput.getText().toString();
		item.value = value;
		item.increment = increment;

		boolean creating = item.id == -1;
		if (creating) {
			Ref.LongRef idRef = new Ref.LongRef();
			idRef.element = -1L;
			// Sets item.id and writes the first history row.
			new AppDatabase(ctx, "app.db", null).execute(new ItemInsert(idRef, item));
		} else {
			// Mask 12 leaves history on and the time at now.
			DataStore.saveItem$default(DataStore.INSTANCE, ctx, item, true, 0L, 12);
			host.showError(ctx.getString(R.string.item_modified));
			applyColors(ctx);
		}
		SimpleWidget.notifyWidgetUpdate(ctx, item.id);

		Intent intent = new Intent();
		intent.putExtra("action", creating ? 1000 : 1001);
		intent.putExtra("id", item.id);
		host.launchForResult(intent, Activity.RESULT_OK, creating);
	}

	/**
	 * Shows the item's colour on the custom colour button and asks the host to re-theme.
	 */
	public final void applyColors(Context ctx) {
		customColorButton.setBackgroundTintList(ColorStateList.valueOf(item.color));
		customColorButton.setTextColor(ColorUtils.INSTANCE.contrastTextColor(item.color));
		host.selectPage(getPageType());
	}

	/**
	 * Opens the quick category dialog. Create inserts the category and selects it for the item.
	 */
	public final void showCategoryCreate(Context ctx) {
		IconChoice newCategory = new IconChoice(ctx.getString(R.string.category_new));
		View dialogLayout = View.inflate(ctx, R.layout.popup_category_quick_create, null);
		EditText input = dialogLayout.findViewById(R.id.popup_edit);
		ImageView iconView = dialogLayout.findViewById(R.id.popup_icon);
		Spinner spinner = dialogLayout.findViewById(R.id.popup_spinner);
		input.setText(newCategory.label);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(ctx,
			R.array.category_icons, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position is the icon index.
				newCategory.iconIndex = position;
				iconView.setImageDrawable(newCategory.loadIcon(ctx));
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(R.string.category_new);
		builder.setView(dialogLayout);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.create, new CategoryCreateListener(newCategory, input, ctx, this));
		builder.show();
	}

	/**
	 * Opaque colour from the three 8-bit seek bars, e.g. 0x33, 0x66, 0x99 give 0xFF336699.
	 */
	public static int combineArgb(SeekBar red, SeekBar green, SeekBar blue) {
		return 0xFF000000 | red.getProgress() << 16 | green.getProgress() << 8 | blue.getProgress();
	}

	// Whole numbers without a fraction, e.g. 3.0 gives "3" and 2.5 gives "2.5".
	private static String formatNumber(float number) {
		return number == (long) number ? String.valueOf((long) number) : String.valueOf(number);
	}

	/**
	 * Bottom sheet listing the categories. A tap reports the category to listener and closes the
	 * sheet.
	 */
	public static final class ValueHolder extends BottomSheetDialogFragment {
		// Receives the chosen category.
		public interface ValueObserver {
			void onCategoryChosen(IconChoice category);
		}

		// Set by the caller before show.
		public ValueObserver listener;

		@SuppressLint("RestrictedApi")
		@Override public void setupDialog(@NonNull Dialog dialog, int style) {
			super.setupDialog(dialog, style);
			Context ctx = requireContext();
			View contentView = View.inflate(ctx, R.layout.layout_bottom_sheet, null);
			dialog.setContentView(contentView);
			LinearLayout categoryList = contentView.findViewById(R.id.sheet_layout);

			ArrayList<IconChoice> categories = new ArrayList<>();
			new AppDatabase(ctx, "app.db", null).execute(new CategoryListQuery(categories));
			CollectionsKt.sortWith(categories, ItemComparator.dateOrder);
			for (IconChoice category : categories) {
				View itemView = View.inflate(ctx, R.layout.item_category, null);
				TextView titleView = itemView.findViewById(R.id.category_title);
				titleView.setCompoundDrawablesWithIntrinsicBounds(category.iconResId(), 0, 0, 0);
				titleView.setText(category.label);
				itemView.findViewById(R.id.category_item_count).setVisibility(View.GONE);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						listener.onCategoryChosen(category);
						dismiss();
					}
				});
				categoryList.addView(itemView);
			}
		}
	}
}
