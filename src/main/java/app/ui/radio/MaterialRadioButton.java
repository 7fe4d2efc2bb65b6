/*
 * A radio button that can tint its button from Material theme colors. The constructor wraps the
 * context in a theme overlay, applies an explicit buttonTint attribute if one is set, and records
 * useMaterialThemeColors. The theme tint is applied on attach to the window, and only when no tint
 * list is set yet, so an explicit tint takes precedence. The theme tint list is built once and
 * cached.
 */
package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.obvario.gamebatterysaver.R;

public final class MaterialRadioButton extends AppCompatRadioButton {

  /**
   * Row i pairs with colors[i] in getMaterialThemeColorsTintList; a negative attribute id matches
   * when that state is off, so row 1 means enabled and unchecked.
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
        MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
            attrs);

    // Reads from the view's context rather than the argument, so the theme overlay handed to super
    // is in effect here.
    Context themedContext = getContext();

    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
                themedContext,
                attrs,
                R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, attributes, R.styleable.MaterialRadioButton_buttonTint));
    }
    useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // recycle returns the TypedArray to the framework, and it must not be read after this.
    attributes.recycle();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Skipped when any tint list is already present, such as one set from buttonTint in the
    // constructor, so that tint is kept.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false sets the tint to null rather than restoring a buttonTint from XML.
    CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Computed on the first call and reused afterwards, so later calls return the same
    // ColorStateList.
    if (themeColorStateList == null) {
      int controlActivatedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int onSurfaceColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int surfaceColor = MaterialColors.getColor(this, R.attr.colorSurface);

      int[] colors = new int[STATE_TINT_STATES.length];
      // Each entry layers a color over surfaceColor at the given alpha: checked and enabled takes
      // the full activated color, unchecked and enabled takes onSurface at 0.54, and both disabled
      // states take onSurface at 0.38.
      colors[0] = MaterialColors.layer(surfaceColor, controlActivatedColor, 1f);
      colors[1] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.54f);
      colors[2] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);
      colors[3] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);

      themeColorStateList = new ColorStateList(STATE_TINT_STATES, colors);
    }
    return themeColorStateList;
  }
}
