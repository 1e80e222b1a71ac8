/*
 * Keeps a MaterialButton's style values (insets, tints, stroke, ripple color, elevation) and turns
 * them into the button's background. buildBackground creates a RippleDrawable whose content is an
 * InsetDrawable around a two-layer LayerDrawable of surface stroke and fill, with a separate mask.
 * The getters then reach back into that structure by layer index, so updateShapeAppearance and
 * updateTintColors change the live drawables in place. Fields read by buildBackground must be set
 * before it runs; until it has run, layerDrawable is null and each getter returns null.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.briteren.android.twentynine.R;

import java.util.WeakHashMap;

import o0.p_2;
import o0.t_2;

import v6.a_2;

import app.path.f_2;
import app.path.i_2;
import app.path.m_2;

public class MaterialButtonHelper {
    public final MaterialButton materialButton;
    public i_2 shapeModel;

    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;
    public int cornerRadius;
    public int strokeWidth;
    public android.graphics.PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public Drawable rippleMask;
    public boolean checkable;
    public LayerDrawable layerDrawable;
    public int elevation;
    public boolean hasSurfaceColor = false;
    public boolean initialized = false;
    public boolean checked = false;

    public MaterialButtonHelper(MaterialButton materialButton, i_2 shapeAppearanceModel) {
        this.materialButton = materialButton;
        shapeModel = shapeAppearanceModel;
    }

    // Layer 0 of the ripple is an inset around two layers: index 0 the surface stroke, index 1 the fill.
    public final f_2 getShapeDrawable(boolean z) {
        // The casts rely on the layout buildBackground creates; any other background stored in
        // layerDrawable would throw ClassCastException here.
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 0) {
            return (f_2) ((LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable())
                    .getDrawable(!z ? 1 : 0);
        }
        return null;
    }

    public m_2 getRippleShapeDrawable() {
        // With the background built here the ripple has two layers, content and mask, so layer 1,
        // the mask, is returned; a third layer, when present, is returned instead.
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 1) {
            if (this.layerDrawable.getNumberOfLayers() > 2) {
                return (m_2) this.layerDrawable.getDrawable(2);
            }
            return (m_2) this.layerDrawable.getDrawable(1);
        }
        return null;
    }

    public f_2 getFillShapeDrawable() {
        return getShapeDrawable(false);
    }

    public final f_2 getStrokeShapeDrawable() {
        return getShapeDrawable(true);
    }

    /**
     * The model is stored for the next buildBackground and also written into the existing fill and
     * stroke drawables, with invalidateSelf so they redraw with the new shape.
     */
    public void updateShapeAppearance(i_2 shapeAppearanceModel) {
        shapeModel = shapeAppearanceModel;
        if (getFillShapeDrawable() != null) {
            f_2 fillShapeDrawable = getFillShapeDrawable();
            fillShapeDrawable.n.a = shapeAppearanceModel;
            fillShapeDrawable.invalidateSelf();
        }
        if (getStrokeShapeDrawable() != null) {
            f_2 strokeShapeDrawable = getStrokeShapeDrawable();
            strokeShapeDrawable.n.a = shapeAppearanceModel;
            strokeShapeDrawable.invalidateSelf();
        }
        if (getRippleShapeDrawable() != null) {
            getRippleShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Moves the vertical insets while keeping the content's distance from them: each padding is
     * shifted by the inset change, so top padding 20 with the inset going from 6 to 10 becomes 10
     * + (20 - 6) = 24.
     */
    public final void adjustPaddingForInsets(int newInsetTop, int newInsetBottom) {
        WeakHashMap<View, t_2> weakHashMap = p_2.a;
        int paddingStart = this.materialButton.getPaddingStart();
        int paddingTop = this.materialButton.getPaddingTop();
        int paddingEnd = this.materialButton.getPaddingEnd();
        int paddingBottom = this.materialButton.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        // The new insets are stored before buildBackground so the InsetDrawable it creates uses
        // them.
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        if (!this.initialized) {
            buildBackground();
        }
        this.materialButton.setPaddingRelative(paddingStart, newInsetTop + (paddingTop - oldInsetTop), paddingEnd,
                newInsetBottom + (paddingBottom - oldInsetBottom));
    }

    public final void buildBackground() {
        MaterialButton button = this.materialButton;
        f_2 backgroundDrawable = new f_2(shapeModel);
        backgroundDrawable.n(this.materialButton.getContext());
        backgroundDrawable.setTintList(backgroundTint);
        PorterDuff.Mode mode = tintMode;
        if (mode != null) {
            backgroundDrawable.setTintMode(mode);
        }
        backgroundDrawable.s(strokeWidth, strokeColor);
        f_2 surfaceStrokeDrawable = new f_2(shapeModel);
        // The surface layer is tinted fully transparent so only its stroke shows, drawn in
        // colorSurface when hasSurfaceColor is set and otherwise with color 0.
        surfaceStrokeDrawable.setTint(0);
        surfaceStrokeDrawable.r(strokeWidth,
                this.hasSurfaceColor ? y.f_2.b(this.materialButton, R.attr.colorSurface) : 0);
        f_2 maskDrawable = new f_2(shapeModel);
        // The mask uses the same shape model, so the ripple is limited to the button's outline.
        this.rippleMask = maskDrawable;
        maskDrawable.setTint(-1);
        ColorStateList rippleColorStateList = a_2.a(rippleColor);
        Drawable[] layers = new Drawable[2];
        layers[0] = surfaceStrokeDrawable;
        layers[1] = backgroundDrawable;
        LayerDrawable shapeLayers = new LayerDrawable(layers);
        InsetDrawable insetDrawable = new InsetDrawable(shapeLayers, insetLeft, insetTop, insetRight, insetBottom);
        RippleDrawable rippleDrawable = new RippleDrawable(rippleColorStateList, insetDrawable, this.rippleMask);
        this.layerDrawable = rippleDrawable;
        button.setInternalBackground(rippleDrawable);
        // Elevation can only be applied after layerDrawable is assigned, because
        // getFillShapeDrawable reads it.
        f_2 fillShapeDrawable = getFillShapeDrawable();
        if (fillShapeDrawable != null) {
            fillShapeDrawable.o(elevation);
        }
    }

    /**
     * Reapplies stroke width and color to the fill and the surface stroke; nothing changes until
     * buildBackground has created the fill layer.
     */
    public final void updateTintColors() {
        f_2 fillShapeDrawable = getFillShapeDrawable();
        f_2 strokeShapeDrawable = getStrokeShapeDrawable();
        if (fillShapeDrawable != null) {
            fillShapeDrawable.s(strokeWidth, strokeColor);
            if (strokeShapeDrawable != null) {
                strokeShapeDrawable.r(strokeWidth,
                        this.hasSurfaceColor ? y.f_2.b(this.materialButton, R.attr.colorSurface) : 0);
            }
        }
    }
}
