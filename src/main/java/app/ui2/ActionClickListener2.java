/*
 * One click listener type serves three unrelated actions, and the constructor used picks which
 * one. The action code 0, 1 or 2 tells onClick how to cast the three generic argument fields back
 * to their types. Action 0 logs a more-games selection and opens the label as a URI. Action 1
 * records a rate event, stops the prompt from showing again, opens the store listing and dismisses
 * the dialog. Action 2 plays one selected card in tap-trick mode.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.cards.layout.BaseCardTableLayout;
import com.briteren.android.cards.layout.HandLayout;

import app.cards.CardSet;
import app.game.CardPlayHandler;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Only the constructors set this, to 0, 1 or 2; any other value would reach the card-playing
     * branch.
     */
    public final int action;

    public final Object arg0;

    public final Object arg1;

    public final Object arg2;

    public ActionClickListener2(String category, String label, Context listenerContext) {
        action = 0;
        arg0 = category;
        arg1 = label;
        arg2 = listenerContext;
    }

    /**
     * The argument order differs from the field order: context goes to arg2, editor to arg0 and
     * dialog to arg1, which the casts in case 1 rely on.
     */
    public ActionClickListener2(Context listenerContext, SharedPreferences.Editor editor, AlertDialog dialog) {
        action = 1;
        arg2 = listenerContext;
        arg0 = editor;
        arg1 = dialog;
    }

    public ActionClickListener2(BaseCardTableLayout table, HandLayout hand, CardPlayHandler passer) {
        action = 2;
        arg0 = table;
        arg1 = hand;
        arg2 = passer;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                String category = (String) arg0;
                String label = (String) arg1;
                Context listenerContext = (Context) arg2;
                Analytics.getInstance().logSelectContent("more_games", "content", category);
                listenerContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(label)));
                return;
            }
            case 1: {
                Context listenerContext = (Context) arg2;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) arg0;
                AlertDialog dialog = (AlertDialog) arg1;
                RateUsManager.logRateUsEvent("Rate");
                RateUsManager.setDontShowAgain(editor);
                AppStoreLauncher.openStoreListing(listenerContext);
                dialog.dismiss();
                return;
            }
            // Reached by action 2.
            default: {
                BaseCardTableLayout table = (BaseCardTableLayout) arg0;
                HandLayout hand = (HandLayout) arg1;
                CardPlayHandler passer = (CardPlayHandler) arg2;
                CardSet selectedCards = hand.getSelectedCards();
                // in tap-trick mode a single selected card is played at once
                if (table.getAppPreferences().getSelectCardMethod() == AppPreferences.SelectCardMethod.TAP_TRICK
                        && selectedCards.size == 1) {
                    // Both listeners and the selection are cleared before the handler runs, so
                    // later taps on the trick area or hand are no longer delivered here.
                    table.trickLayout.setOnClickListener(null);
                    hand.setOnSelectCardsListener(null);
                    hand.clearSelection();
                    passer.onCardsSelected(selectedCards);
                }
                return;
            }
        }
    }
}
