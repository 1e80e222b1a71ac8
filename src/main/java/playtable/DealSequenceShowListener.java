package playtable;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

/**
 * Once the deal-sequence dialog shows, its share button sends the number entered (or the proposed
 * one) to another app and leaves the dialog open.
 */
public final class DealSequenceShowListener implements DialogInterface.OnShowListener {

    public final DealSequencePrompt prompt;
    public final AlertDialog dialog;
    public final EditText input;
    public final long proposed;

    public DealSequenceShowListener(DealSequencePrompt prompt, AlertDialog dialog, EditText input, long proposed) {
        this.prompt = prompt;
        this.dialog = dialog;
        this.input = input;
        this.proposed = proposed;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text.isEmpty() ? Long.toString(proposed) : text);
            prompt.context.startActivity(Intent.createChooser(intent, null));
        });
    }
}
