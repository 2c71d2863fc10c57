package gecko;

import i.j;

import org.mozilla.geckoview.GeckoSession;

public final class DateTimePromptDelegate implements GeckoSession.PromptDelegate.PromptInstanceDelegate {
    private final j dialog;

    public DateTimePromptDelegate(j dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPromptDismiss(GeckoSession.PromptDelegate.BasePrompt prompt) {
        dialog.dismiss();
    }
}
