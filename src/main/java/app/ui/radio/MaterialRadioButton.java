package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.g0_2;

import colors.ThemeColors;

import com.google.android.gms.internal.measurement.u4_2;
import com.obvario.gamebatterysaver.R;

import scheduler.RestartScheduler;

import styles.Styleables;

import support.ThemeAttributes;

import tint.ButtonTint;

public final class MaterialRadioButton extends g0_2 {

  /**
   * Order matters: a ColorStateList uses the first row that matches the view state. Row i pairs
   * with colors[i] in getMaterialThemeColorsTintList.
   */
  public static final int[][] STATE_TINT_STATES = new int[][] {
      new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
      new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
  };

  public ColorStateList themeColorStateList;

  public boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    super(
        u4_2.k(context, attrs, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
            attrs);

    // Read attributes with the context the view actually holds, which is the one passed to super,
    // not the raw constructor argument.
    Context context2 = getContext();

    TypedArray attributes =
        ThemeAttributes.obtainStyledAttributes(
                context2,
                attrs,
                Styleables.materialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    // An explicit tint is applied only when the attribute is present. Otherwise the tint stays
    // unset, so onAttachedToWindow can fall back to theme colors.
    if (attributes.hasValue(0)) {
      ButtonTint.setButtonTintList(this, RestartScheduler.getColorStateList(context2, attributes, 0));
    }
    useMaterialThemeColors = attributes.getBoolean(1, false);
    attributes.recycle();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // An explicit tint wins. Theme colors are applied only when no tint list is set at attach
    // time.
    if (useMaterialThemeColors && ButtonTint.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    ButtonTint.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built once per instance and then cached, so later theme changes do not refresh it.
    if (themeColorStateList == null) {
      int controlActivatedColor = ThemeColors.resolveColor(this, R.attr.colorControlActivated);
      int onSurfaceColor = ThemeColors.resolveColor(this, R.attr.colorOnSurface);
      int surfaceColor = ThemeColors.resolveColor(this, R.attr.colorSurface);

      int[] colors = new int[STATE_TINT_STATES.length];
      colors[0] = ThemeColors.blend(1f, surfaceColor, controlActivatedColor);
      colors[1] = ThemeColors.blend(0.54f, surfaceColor, onSurfaceColor);
      // Both disabled rows use the same 0.38 factor, so checked and unchecked look alike while
      // disabled.
      colors[2] = ThemeColors.blend(0.38f, surfaceColor, onSurfaceColor);
      colors[3] = ThemeColors.blend(0.38f, surfaceColor, onSurfaceColor);

      themeColorStateList = new ColorStateList(STATE_TINT_STATES, colors);
    }
    return themeColorStateList;
  }
}
