/*
 * Keeps pending PromptRequest entries in a Vector-backed list; pending and requests name the same
 * list.
 */
package gecko;

import helpers.SynchronizedList;

import java.util.List;

import models.PromptRequest;

public class PromptRegistry {
    public final List<PromptRequest> pending = new SynchronizedList<>();

    public final List<PromptRequest> requests = pending;

    public void remove(int id) {
        // Removes every request with the given id, and does nothing if none match.
        pending.removeIf(request -> request.id == id);
    }
}
