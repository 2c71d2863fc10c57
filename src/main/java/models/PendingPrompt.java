package models;

import org.mozilla.geckoview.GeckoSession;

/** A prompt waiting for its answer: the browser's name for a PromptRequest. */
public class PendingPrompt extends PromptRequest {

    public PendingPrompt(GeckoSession.PromptDelegate.BasePrompt request, int id) {
        super(request, id);
    }
}
