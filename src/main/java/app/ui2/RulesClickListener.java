package app.ui2;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.briteren.android.cards.MainActivity;
import com.briteren.android.cards.SaveRulesDialog;
import com.briteren.android.cards.rules.CustomRules;
import com.briteren.android.twentynine.R;

public final class RulesClickListener implements View.OnClickListener {

    public final MainActivity target;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                SaveRulesDialog saveDialog = new SaveRulesDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(target);
                builder.setTitle(R.string.save_custom_game_rules_dialog_title);
                builder.setPositiveButton(R.string.generic_ok, new SaveRulesClickListener(saveDialog, target));
                builder.setNegativeButton(R.string.generic_cancel, DismissRulesClickListener.INSTANCE);
                // The view is stored on saveDialog before the loops below look up fields through
                // it.
                builder.setView(saveDialog.view = LayoutInflater.from(target)
                        .inflate(R.layout.save_custom_game_rule_settings_dialog, null));
                // Must hold rule entries 1 through NAME_FIELD_IDS.length.
                CustomRules customRules = AppState.preferences.getCustomRules();
                // Saved rule slots are numbered from 1.
                for (int i = 0; i < SaveRulesDialog.NAME_FIELD_IDS.length; i++) {
                    EditText text = (EditText) saveDialog.view.findViewById(SaveRulesDialog.NAME_FIELD_IDS[i]);
                    text.setText(customRules.get(i + 1).name);
                }
                // Radio buttons and name fields pass zero-based slot indices, unlike the rule
                // lookups above.
                for (int i = 0; i < SaveRulesDialog.RADIO_BUTTON_IDS.length; i++) {
                    ((RadioButton) saveDialog.view.findViewById(SaveRulesDialog.RADIO_BUTTON_IDS[i]))
                            .setOnClickListener(new SlotClickListener(saveDialog, i));
                }
                // Listeners are attached after the names are filled in, so the initial setText
                // calls do not reach them.
                for (int i = 0; i < SaveRulesDialog.NAME_FIELD_IDS.length; i++) {
                    EditText text = (EditText) saveDialog.view.findViewById(SaveRulesDialog.NAME_FIELD_IDS[i]);
                    text.setOnFocusChangeListener(new SlotFocusListener(saveDialog, i));
                    text.addTextChangedListener(new SlotNameWatcher(saveDialog));
                }
                // The first slot is selected, and the dialog stored on saveDialog, before it is
                // shown.
                saveDialog.selectSlot(0);
                (saveDialog.dialog = builder.create()).show();
                break;
            }
            default: {
                // The pending action is dropped whether or not the new game goes ahead.
                target.pendingAction = null;
                // Ask before replacing a saved game.
                if (AppState.preferences.contains("gameJson")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(target);
                    builder.setTitle(R.string.main_activity_new_game_title);
                    builder.setMessage(R.string.main_activity_new_game_message);
                    builder.setCancelable(false).setPositiveButton(R.string.generic_yes, new ConfirmClickListener(target))
                            .setNegativeButton(R.string.generic_no, NoOpClickListener.INSTANCE);
                    AlertDialog dialog = builder.create();
                    // Not cancelable on builder or dialog, so only yes or no closes it.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    target.startNewGame();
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
