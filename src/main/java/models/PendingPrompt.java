/*
 * PromptRequest subtype that adds nothing; it passes the prompt and id straight through.
 */
package models;

import org.mozilla.geckoview.GeckoSession;

public class PendingPrompt extends PromptRequest {
    public PendingPrompt(GeckoSession.PromptDelegate.BasePrompt request, int id) {
        super(request, id);
    }
}
