/*
 * Turns a yes or no button press into a PromptResponse for the prompt kind chosen by id, then
 * completes the session's pending prompt result.
 */
package gecko;

import android.content.DialogInterface;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate;

public final class PromptButtonListener implements DialogInterface.OnClickListener {
    private final GeckoSession session;
    private final PromptDelegate.BasePrompt prompt;
    private final int id;

    public PromptButtonListener(PromptDialogs dialogs, GeckoSession session, PromptDelegate.BasePrompt prompt, int id) {
        this.session = session;
        this.prompt = prompt;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button counts as yes; the negative and neutral buttons both map to
        // deny.
        boolean yes = which == DialogInterface.BUTTON_POSITIVE;
        AllowOrDeny answer = yes ? AllowOrDeny.ALLOW : AllowOrDeny.DENY;
        PromptDelegate.PromptResponse response;
        // id 0 means a repost prompt, 1 a before-unload prompt, and anything else a button prompt;
        // a prompt of another type makes the cast throw ClassCastException.
        if (id == 0)
            response = ((PromptDelegate.RepostConfirmPrompt) prompt).confirm(answer);
        else if (id == 1)
            response = ((PromptDelegate.BeforeUnloadPrompt) prompt).confirm(answer);
        else
            response = ((PromptDelegate.ButtonPrompt) prompt).confirm(yes
                    ? PromptDelegate.ButtonPrompt.Type.POSITIVE : PromptDelegate.ButtonPrompt.Type.NEGATIVE);
        // This removes the session's pending result, so any later completion for the same session,
        // such as on dismiss, finds nothing.
        PromptDialogs.complete(session, response);
    }
}
