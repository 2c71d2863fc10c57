package models;

import org.mozilla.geckoview.GeckoSession;

/** A GeckoView prompt waiting for its answer, under the id the answering screen is given. */
public class PromptRequest {

    public final int id;

    public final GeckoSession.PromptDelegate.BasePrompt request;

    public PromptRequest(GeckoSession.PromptDelegate.BasePrompt request, int id) {
        this.request = request;
        this.id = id;
    }
}
