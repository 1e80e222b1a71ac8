/*
 * A checkbox whose box can take its tint from theme colours. The constructor applies a
 * theme-wrapped context, copies an explicit button tint from the style attributes and reads the
 * theme-colour flag. onAttachedToWindow then applies the theme tint only if the flag is set and no
 * tint exists. The theme tint list is built on first use and reused after that.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.briteren.android.twentynine.R;

import attrs.CompoundButtonStyleable;
import colors.ColorUtils;
import overlay.MaterialThemeWrapper;
import resources.MaterialResources;
import themes.ThemeEnforcement;

public class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * The rows are enabled+checked, enabled+unchecked, disabled+checked and disabled+unchecked. A
     * negated attribute means that state must be absent, and colors[i] in the tint builder matches
     * row i.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(MaterialThemeWrapper.wrap(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);
        // getContext returns the wrapped context that was passed to super, so the attributes
        // resolve against that theme.
        Context context2 = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context2, attrs, CompoundButtonStyleable.CompoundButton, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // Index 0 is read as the button tint and index 1 as the theme-colour flag.
        if (attributes.hasValue(0)) {
            setButtonTintList(MaterialResources.getColorStateList(context2, attributes, 0));
        }
        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int[][] states = ENABLED_CHECKED_STATES;
            int[] colors = new int[states.length];
            int activatedColor = ColorUtils.resolveThemeColor(this, R.attr.colorControlActivated);
            int surfaceColor = ColorUtils.resolveThemeColor(this, R.attr.colorSurface);
            int onSurfaceColor = ColorUtils.resolveThemeColor(this, R.attr.colorOnSurface);
            // Checked and enabled uses the activated colour at factor 1.0 with the surface colour.
            // Unchecked uses onSurface at 0.54, and both disabled states use 0.38, so they look
            // the same.
            colors[0] = ColorUtils.compositeColor(surfaceColor, activatedColor, 1.0f);
            colors[1] = ColorUtils.compositeColor(surfaceColor, onSurfaceColor, 0.54f);
            colors[2] = ColorUtils.compositeColor(surfaceColor, onSurfaceColor, 0.38f);
            colors[3] = ColorUtils.compositeColor(surfaceColor, onSurfaceColor, 0.38f);
            this.materialThemeTintList = new ColorStateList(states, colors);
        }
        return this.materialThemeTintList;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint already set, from XML or through setButtonTintList, is kept.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any tint, including one that was set explicitly.
            setButtonTintList(null);
        }
    }
}
