/*
 * Runnable that, once run, reports a future's value or failure to a WebVisitedDao callback; only
 * listener id 0 is accepted.
 */
package concurrent;

import java.util.concurrent.Future;

import v4.WebVisitedDao;

public final class FutureListener implements Runnable {
    private final Future<?> future;
    private final WebVisitedDao callback;

    public FutureListener(int id, Future<?> future, WebVisitedDao callback) {
        if (id != 0)
            throw new IllegalArgumentException("Unknown listener " + id);
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A cancelled future reports nothing.
        if (future.isCancelled())
            return;
        try {
            // get blocks if the future is not yet done; an exception from get, or one thrown by
            // onSuccess itself, goes to onFailure.
            callback.onSuccess(future.get());
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
