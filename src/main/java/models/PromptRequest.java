/*
 * Immutable pair of a GeckoSession prompt and an int id; note the constructor takes the prompt
 * first, then the id.
 */
package models;

import org.mozilla.geckoview.GeckoSession;

public class PromptRequest {
    public final int id;

    public final GeckoSession.PromptDelegate.BasePrompt request;

    public PromptRequest(GeckoSession.PromptDelegate.BasePrompt request, int id) {
        this.request = request;
        this.id = id;
    }
}
