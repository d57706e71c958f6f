package app.counter.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.r_2;

import com.norrora.counter.R;

import w1.m_2;

import z1.c_2;

/**
 * Radio button that can take its tint from theme colors when no explicit button tint has been set.
 */
public class MaterialRadioButton extends r_2 {
  public boolean useMaterialThemeColors;
  public ColorStateList materialTintList;

  /**
   * Row order must match the colors indexes built in getMaterialThemeColorsTintList.
   * ColorStateList uses the first row that matches, so reordering the rows changes which color
   * wins.
   */
  public static final int[][] ENABLED_CHECKED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    super(g2.a_2.a(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);
    // Attributes are read through the view's own context rather than the context passed in.
    context = getContext();
    TypedArray attributes =
        m_2.d(
            context,
            attrs,
            e1.a_2.u,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    // Index 0 is an explicit tint. It is applied only when present, so a missing value leaves the
    // default tint in place.
    if (attributes.hasValue(0)) {
      setButtonTintList(c_2.a(context, attributes, 0));
    }

    // Index 1 is the theme-colors flag. It defaults to false.
    useMaterialThemeColors = attributes.getBoolean(1, false);
    attributes.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // An explicit tint set before attach always wins over theme colors.
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false clears the tint to null. It does not restore an earlier one.
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built once and cached, so later theme changes are not picked up by this instance.
    if (materialTintList == null) {

      final int colorControlActivated = androidx.savedstate.a_2.g(this, R.attr.colorControlActivated);
      final int colorOnSurface = androidx.savedstate.a_2.g(this, R.attr.colorOnSurface);
      final int colorSurface = androidx.savedstate.a_2.g(this, R.attr.colorSurface);

      final int[][] states = ENABLED_CHECKED_STATES;
      final int[] colors = new int[states.length];

      // Index 0, enabled and checked, is the only state using colorControlActivated. Both disabled
      // states share 0.38.
      colors[0] = androidx.savedstate.a_2.j(colorSurface, colorControlActivated, 1.0f);
      colors[1] = androidx.savedstate.a_2.j(colorSurface, colorOnSurface, 0.54f);
      colors[2] = androidx.savedstate.a_2.j(colorSurface, colorOnSurface, 0.38f);
      colors[3] = androidx.savedstate.a_2.j(colorSurface, colorOnSurface, 0.38f);

      materialTintList = new ColorStateList(states, colors);
    }

    return materialTintList;
  }
}
