/*
 * Applies the game type the user picked in a GameTypeSelector dialog. On the button press it finds
 * the first checked radio button and reads the description from the matching edit text. It loads
 * the saved options, sets their game type to the custom type at that index plus one, saves this as
 * a custom option and stores the type's name under "gameType". Finally it asks the main activity
 * to refresh its views.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import app.bridge.BiddingGameVariant;
import app.engine.GameOptions;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.GameTypeSelector;
import com.briteren.android.cards.MainActivity;
import com.briteren.android.twentynine.OptionsStore;

public final class GameTypeSelectListener implements DialogInterface.OnClickListener {
  public final GameTypeSelector picker;
  public final MainActivity callback;

  public GameTypeSelectListener(GameTypeSelector picker, MainActivity callback) {
    this.picker = picker;
    this.callback = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    GameTypeSelector picker = this.picker;
    MainActivity callback = this.callback;
    for (int i = 0; i < GameTypeSelector.radioButtonIds.length; ++i) {
      RadioButton button = picker.rootView.findViewById(GameTypeSelector.radioButtonIds[i]);
      if (button.isChecked()) {
        EditText text = picker.rootView.findViewById(GameTypeSelector.editTextIds[i]);
        String description = text.getText().toString();
        // Custom types are looked up one past the radio index, so the first button (i = 0) selects
        // entry 1.
        int index = i + 1;
        OptionsStore store = (OptionsStore) GameApplication.preferences;
        BiddingGameVariant options = store.loadOptions();
        GameOptions.GameVariant prevVariant = options.gameType.getCustomGameTypes().get(index);
        options.gameType = (BiddingGameVariant.GameType) prevVariant;
        store.saveCustomOption(new AppPreferences.CustomOption(index, description, options, true));
        store.preferences.edit().putString("gameType", prevVariant.toString()).apply();
        callback.refreshViews();
        return;
      }
    }
    // Reached only when no radio button is checked.
    throw new IllegalStateException();
  }
}
