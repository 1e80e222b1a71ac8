/*
 * A settings entry that, when tapped, opens the system share chooser with a plain-text subject and
 * message built from string resources and the app name. Each constructor resets the three public
 * share fields and then calls loadShareStrings, which fills them only when XML attributes are
 * present. onClick logs an analytics event and sends those fields. Title and summary are rebuilt
 * from resources on every call rather than read from stored values.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.twentynine.R;

public class SharePreference extends Preference {
    public String subject;
    public String text;
    public String chooserTitle;

    public SharePreference(Context context) {
        super(context);

        subject = null;
        text = null;
        chooserTitle = "";

        loadShareStrings(null);
    }

    public SharePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        subject = null;
        text = null;
        chooserTitle = "";

        loadShareStrings(attrs);
    }

    public SharePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        subject = null;
        text = null;
        chooserTitle = "";

        loadShareStrings(attrs);
    }

    /**
     * Fills subject, text and chooserTitle from formatted resources when attrs is non-null; the
     * attribute values themselves are never read, so only their presence matters. With null attrs,
     * as from the one-argument constructor, subject and text stay null and chooserTitle keeps its
     * empty value.
     */
    public final void loadShareStrings(AttributeSet attrs) {
        // Load defaults
        Context context = getContext();
        if (attrs != null) {
            final String appName = context.getString(R.string.app_name);
            final String app_link = context.getString(R.string.store_app_browser_market_link);

            final String subjectDefault =
                    context.getString(R.string.preference_share_extra_subject, appName);

            final String textDefault =
                    context.getString(R.string.preference_share_extra_text, appName, app_link);

            final String chooserTitleDefault =
                    context.getString(R.string.preference_share_chooser_title, appName);

            subject = subjectDefault;

            text = textDefault;

            chooserTitle = chooserTitleDefault;
        }

        // Keeps chooserTitle non-null for createChooser in onClick, since the field is public and
        // may be reassigned from outside.
        if (chooserTitle == null) {
            chooserTitle = "";
        }

    }


    @Override
    public void onClick() {
        Context context = getContext();
        Analytics.getInstance().logSelectContent("menu", "content", "menu_share_preference");

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    @Override
    public CharSequence getTitle() {
        Context context = getContext();
        final String appName = context.getString(R.string.app_name);
        return context.getString(R.string.preference_share_title, appName);
    }

    @Override
    public CharSequence getSummary() {
        Context context = getContext();
        final String appName = context.getString(R.string.app_name);
        return context.getString(R.string.preference_share_summary, appName);
    }

}
