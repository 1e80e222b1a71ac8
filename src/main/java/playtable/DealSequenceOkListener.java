/*
 * Forwards the OK click of the deal-sequence dialog to the prompt, passing the text typed in the
 * dialog's field together with the number the dialog proposed, which serves as the fallback.
 */
package playtable;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK in the deal-sequence dialog starts the game with the number entered.
 */
public final class DealSequenceOkListener implements DialogInterface.OnClickListener {

    public final DealSequencePrompt prompt;
    public final EditText input;
    public final long proposed;

    public DealSequenceOkListener(DealSequencePrompt prompt, EditText input, long proposed) {
        this.prompt = prompt;
        this.input = input;
        this.proposed = proposed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text goes through untrimmed; DealSequencePrompt.start trims it, takes its absolute
        // value and uses proposed when it does not parse.
        prompt.start(input.getText().toString(), proposed);
    }
}
