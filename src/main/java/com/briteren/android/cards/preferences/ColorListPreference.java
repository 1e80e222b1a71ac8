/*
 * List preference for a color setting that shows a small swatch of the selected color next to the
 * entry. init builds a ColorDrawableProvider from the entries and values, sets the swatch layout
 * and installs a ColorSummaryProvider. Each bind finds the selected index and either loads its
 * swatch or hides it for the CUSTOM key.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import ui.colorlist.ColorDrawableProvider;
import summary.ColorSummaryProvider;

public class ColorListPreference extends ListPreference {
    public ColorDrawableProvider colorAdapter;
    public ImageView squareView;

    public ColorListPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }

    public ColorListPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ColorListPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getSelectedIndex() {
        // Reads the persisted string, not getValue; an unset or unknown value falls back to index
        // 0.
        int index = findIndexOfValue(getPersistedString(null));
        if (index < 0) {
            index = 0;
        }

        return index;
    }

    public final void init(final Context context) {
        colorAdapter = new ColorDrawableProvider(context, getEntries(), getEntryValues());
        setWidgetLayoutResource(com.briteren.android.twentynine.R.layout.color_list_preference_widget);
        setIconSpaceReserved(false);
        setSummaryProvider(new ColorSummaryProvider(this, context));
    }

    public final boolean isCustomColor(final int index) {
        // keys is read at the selected index, so it must cover every index getSelectedIndex can
        // return.
        return colorAdapter.keys[index].equals("CUSTOM");
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        squareView = (ImageView)holder.findViewById(com.briteren.android.twentynine.R.id.widget_square);
        int index = getSelectedIndex();

        // INVISIBLE rather than GONE keeps the swatch's space in the row when the color is custom.
        squareView.setVisibility(!isCustomColor(index) ? View.VISIBLE : View.INVISIBLE);

        if (!isCustomColor(index)) {
            Drawable drawable = colorAdapter.loadDrawable(index);
            squareView.setImageDrawable(drawable);
        }
    }
}
