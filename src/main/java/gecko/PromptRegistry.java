package gecko;

import helpers.SynchronizedList;

import java.util.List;

import models.PromptRequest;

/** The prompts waiting for an answer from a screen. */
public class PromptRegistry {

    public final List<PromptRequest> pending = new SynchronizedList<>();

    // The same list, under the name the answering screens read.
    public final List<PromptRequest> requests = pending;

    /** Drops the prompt with this id, if it is still there. */
    public void remove(int id) {
        pending.removeIf(request -> request.id == id);
    }
}
