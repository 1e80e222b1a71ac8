/*
 * Click handler on a MainActivity with two roles, fixed by the kind given at construction. Kind 0
 * builds and shows a dialog for saving custom game rules, backed by a new GameTypeSelector that
 * holds its root view and dialog. Any other kind starts a new game, and first asks for
 * confirmation when a saved game exists.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.GameTypeSelector;
import com.briteren.android.cards.MainActivity;
import com.briteren.android.twentynine.R;

public final class RulesClickListener implements View.OnClickListener {

    public final MainActivity target;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                GameTypeSelector saveDialog = new GameTypeSelector();
                AlertDialog.Builder builder = new AlertDialog.Builder(target);
                builder.setTitle(R.string.save_custom_game_rules_dialog_title);
                // The OK listener keeps the same selector whose rootView and alertDialog are
                // filled in below.
                builder.setPositiveButton(R.string.generic_ok, new GameTypeSelectListener(saveDialog, target));
                builder.setNegativeButton(R.string.generic_cancel, DismissClickListener.INSTANCE);
                // rootView is stored on the selector before any findViewById below, since every
                // lookup goes through it.
                builder.setView(saveDialog.rootView = LayoutInflater.from(target)
                        .inflate(R.layout.save_custom_game_rule_settings_dialog, null));
                // Must hold rule entries 1 through editTextIds.length.
                AppPreferences.CustomOptions customRules = GameApplication.preferences.getCustomOptions();
                // Saved rule slots are numbered from 1.
                for (int i = 0; i < GameTypeSelector.editTextIds.length; i++) {
                    EditText text = (EditText) saveDialog.rootView.findViewById(GameTypeSelector.editTextIds[i]);
                    // Example: the first field, i = 0, shows the name of saved option 1.
                    text.setText(customRules.getCustomOption(i + 1).displayName);
                }
                // Radio button i and edit text i get the same index i, which pairs each button
                // with one field by position.
                for (int i = 0; i < GameTypeSelector.radioButtonIds.length; i++) {
                    ((RadioButton) saveDialog.rootView.findViewById(GameTypeSelector.radioButtonIds[i]))
                            .setOnClickListener(new PositionClickListener(saveDialog, i));
                }
                for (int i = 0; i < GameTypeSelector.editTextIds.length; i++) {
                    EditText text = (EditText) saveDialog.rootView.findViewById(GameTypeSelector.editTextIds[i]);
                    text.setOnFocusChangeListener(new CardFocusListener(saveDialog, i));
                    text.addTextChangedListener(new ButtonEnablingTextWatcher(saveDialog));
                }
                // Position 0 is selected before the dialog is shown, so it opens with the first
                // slot chosen.
                saveDialog.selectPosition(0);
                (saveDialog.alertDialog = builder.create()).show();
                break;
            }
            default: {
                // A shared deal sequence id is dropped whether or not the new game goes ahead.
                target.dealSequenceId = null;
                // Ask before replacing a saved game.
                if (GameApplication.preferences.hasPreference("gameJson")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(target);
                    builder.setTitle(R.string.main_activity_new_game_title);
                    builder.setMessage(R.string.main_activity_new_game_message);
                    // Yes goes to ConfirmClickListener kind 0, which calls discardSavedGame; No
                    // takes no action and keeps the saved game.
                    builder.setCancelable(false).setPositiveButton(R.string.generic_yes, new ConfirmClickListener(target))
                            .setNegativeButton(R.string.generic_no, NoOpClickListener.INSTANCE);
                    AlertDialog dialog = builder.create();
                    // Set on both the builder and the dialog, so Back or an outside touch cannot
                    // close it; only Yes or No can.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    // With no saved game, this makes the same call that Yes makes.
                    target.discardSavedGame();
                }
                break;
            }
        }
    }

    public RulesClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.target = mainActivity;
    }
}
