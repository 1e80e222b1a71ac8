/*
 * List preference that shows an image for its current value, reading the image resource names from
 * a custom XML attribute. Each constructor loads those names and sets the image widget layout. On
 * bind, the current value's position in the entry values picks the name, and the drawable with
 * that name is shown.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import java.util.Arrays;

import styleable.StyleableAttrIds;

/**
 * imageNames is matched to the entry values by index, so it needs at least as many entries as
 * the entry values.
 */
public class ImageListPreference extends ListPreference {
    public String[] imageNames;

    public ImageListPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadImageNames(context, attrs);
    }

    public ImageListPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadImageNames(context, attrs);
    }

    public ImageListPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadImageNames(context, attrs);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Uses getValue, so the image follows the value held in memory.
        final String iconName = getValue();

        final ImageView image = (ImageView)holder.findViewById(com.briteren.android.twentynine.R.id.image);
        final Context context = image.getContext();
        final Resources res = context.getResources();

        // A value not found in the entry values falls back to the first image.
        int selIdx = Arrays.asList(getEntryValues()).indexOf(iconName);
        if (selIdx == -1) {
            selIdx = 0;
        }

        // getIdentifier looks the name up among this package's drawables and returns 0 when none
        // has that name.
        image.setImageResource(res.getIdentifier(imageNames[selIdx], "drawable", context.getPackageName()));
    }

    public final void loadImageNames(final Context context, final AttributeSet attrs) {
        // Reads only the first attribute of singleAttrIds, with no default style attribute or
        // style resource.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrIds.singleAttrIds,
                0, 0);

        CharSequence[] strArray = null;
        try {
            strArray = a.getTextArray(0);
        } finally {
            // Recycling in finally returns the TypedArray even when reading the text array throws.
            a.recycle();
        }

        imageNames = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            // Converts each CharSequence to a String so the names can be passed to getIdentifier.
            imageNames[i] = strArray[i].toString();
        }

        setWidgetLayoutResource(com.briteren.android.twentynine.R.layout.image_list_preference_widget_layout);
        setIconSpaceReserved(false);
    }
}
