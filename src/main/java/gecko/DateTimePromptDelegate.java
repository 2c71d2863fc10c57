/*
 * Closes the shown prompt dialog when GeckoView reports that the prompt was dismissed.
 */
package gecko;

import androidx.appcompat.app.AlertDialog;

import org.mozilla.geckoview.GeckoSession;

public final class DateTimePromptDelegate implements GeckoSession.PromptDelegate.PromptInstanceDelegate {
    private final AlertDialog dialog;

    public DateTimePromptDelegate(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPromptDismiss(GeckoSession.PromptDelegate.BasePrompt prompt) {
        dialog.dismiss();
    }
}
