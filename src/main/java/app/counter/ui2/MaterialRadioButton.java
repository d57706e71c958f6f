/*
 * Radio button that can tint itself from the theme's Material colors. The constructor applies any
 * explicit buttonTint and records the useMaterialThemeColors flag. On attach, the flag applies a
 * cached tint list only when no tint is present, so an explicit tint wins.
 */
package app.counter.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.norrora.counter.R;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

public class MaterialRadioButton extends AppCompatRadioButton {
  public boolean useMaterialThemeColors;
  public ColorStateList materialTintList;

  /**
   * Rows line up with the color indices in getMaterialThemeColorsTintList. ColorStateList uses the
   * first row that matches the view's state, so rows and colors must stay aligned.
   */
  public static final int[][] ENABLED_CHECKED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    // The context is wrapped with the Material theme overlay before it reaches the superclass. The
    // wrapped context is then read back, so attributes resolve against the overlay.
    super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);
    context = getContext();
    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            com.google.android.material.R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      setButtonTintList(MaterialResources.getColorStateList(context, attributes, R.styleable.MaterialRadioButton_buttonTint));
    }

    useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // Recycled after the last read, since TypedArray instances are pooled.
    attributes.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false clears the tint to null; it does not restore any earlier tint.
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  /**
   * Built once and then cached, so theme colors are read only on the first call. Enabled and
   * checked uses colorControlActivated at full strength over colorSurface. Enabled and unchecked
   * uses colorOnSurface at 0.54, and both disabled states use it at 0.38.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialTintList == null) {

      final int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      final int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      final int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

      final int[][] states = ENABLED_CHECKED_STATES;
      final int[] colors = new int[states.length];

      colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

      materialTintList = new ColorStateList(states, colors);
    }

    return materialTintList;
  }
}
