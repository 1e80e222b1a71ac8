package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.ListPreference;

import holder.PreferenceHolder;

import java.util.Arrays;

import styleable.StyleableAttrIds;

/**
 * imageNames is matched to g0 by index, so it needs at least as many entries as g0.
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
    public void C(final PreferenceHolder holder) {
        super.C(holder);

        final String iconName = h0;

        final ImageView image = (ImageView)holder.findViewById(com.briteren.android.twentynine.R.id.image);
        final Context context = image.getContext();
        final Resources res = context.getResources();

        // A value not found in g0 falls back to the first image.
        int selIdx = Arrays.asList(g0).indexOf(iconName);
        if (selIdx == -1) {
            selIdx = 0;
        }

        // getIdentifier returns 0 when no drawable has that name.
        image.setImageResource(res.getIdentifier(imageNames[selIdx], "drawable", context.getPackageName()));
    }

    public final void loadImageNames(final Context context, final AttributeSet attrs) {
        // Reads the first attribute of singleAttrIds. The TypedArray is recycled in finally even
        // if reading throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrIds.singleAttrIds,
                0, 0);

        CharSequence[] strArray = null;
        try {
            strArray = a.getTextArray(0);
        } finally {
            a.recycle();
        }

        // getTextArray returns null when the attribute is absent, which throws here, so every
        // ImageListPreference must declare it.
        imageNames = new String[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            imageNames[i] = strArray[i].toString();
        }

        R = com.briteren.android.twentynine.R.layout.image_list_preference_widget_layout;
        if (N) {
            N = false;
            u();
        }
    }
}
