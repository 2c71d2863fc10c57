// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

/** A promise: listeners run later on the creating thread's Looper (else main), and a returned result is awaited. */
public class GeckoResult<T> {
    public interface OnValueListener<T, U> {
        GeckoResult<U> onValue(T value) throws Throwable;
    }

    public interface OnExceptionListener<V> {
        GeckoResult<V> onException(Throwable exception) throws Throwable;
    }

    public interface Consumer<T> {
        void accept(T t);
    }

    // null means the main Looper, looked up when a listener is posted.
    private final Looper looper;
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T value;
    private Throwable exception;

    public GeckoResult() {
        this(Looper.myLooper());
    }

    private GeckoResult(Looper looper) {
        this.looper = looper == Looper.getMainLooper() ? null : looper;
    }

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    public static <T> GeckoResult<T> fromException(Throwable error) {
        GeckoResult<T> result = new GeckoResult<>();
        result.completeExceptionally(error);
        return result;
    }

    public synchronized void complete(T value) {
        if (complete) {
            throw new IllegalStateException("result is already complete");
        }
        this.value = value;
        finish();
    }

    public synchronized void completeExceptionally(Throwable exception) {
        if (exception == null) {
            throw new IllegalArgumentException("exception must not be null");
        }
        if (complete) {
            throw new IllegalStateException("result is already complete");
        }
        this.exception = exception;
        finish();
    }

    private void finish() {
        complete = true;
        notifyAll();
        for (Runnable r : waiting) {
            post(r);
        }
        waiting.clear();
    }

    public <U> GeckoResult<U> then(OnValueListener<T, U> valueListener) {
        return then(valueListener, null);
    }

    public <U> GeckoResult<U> then(final OnValueListener<T, U> valueListener, final OnExceptionListener<U> exceptionListener) {
        final GeckoResult<U> next = new GeckoResult<>(looper);
        whenComplete(() -> {
            try {
                if (exception == null) {
                    next.completeFrom(valueListener.onValue(value));
                } else if (exceptionListener == null) {
                    next.completeExceptionally(exception);
                } else {
                    next.completeFrom(exceptionListener.onException(exception));
                }
            } catch (Throwable t) {
                if (!next.complete) {
                    next.completeExceptionally(t);
                }
            }
        });
        return next;
    }

    public GeckoResult<Void> accept(Consumer<T> valueConsumer) {
        return accept(valueConsumer, null);
    }

    public GeckoResult<Void> accept(final Consumer<T> valueConsumer, final Consumer<Throwable> exceptionConsumer) {
        OnValueListener<T, Void> onValue = value -> {
            valueConsumer.accept(value);
            return null;
        };
        OnExceptionListener<Void> onException = exceptionConsumer == null ? null : e -> {
            exceptionConsumer.accept(e);
            return null;
        };
        return then(onValue, onException);
    }

    /** Completes a pending result with a CancellationException; answers whether it did. */
    public synchronized GeckoResult<Boolean> cancel() {
        // This stub cancels any pending result itself. GeckoView cancels only through a
        // cancellation delegate found on the result or up its then() chain; when there is none, it
        // answers false and leaves the result pending.
        if (complete) {
            return fromValue(false);
        }
        completeExceptionally(new CancellationException());
        return fromValue(true);
    }

    /** The value, waiting at most timeoutMillis (0 answers at once or throws TimeoutException); throws its exception. */
    public synchronized T poll(long timeoutMillis) throws Throwable {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!complete) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new TimeoutException();
            }
            wait(left);
        }
        if (exception != null) {
            throw exception;
        }
        return value;
    }

    private void completeFrom(final GeckoResult<T> other) {
        if (other == null) {
            complete(null);
            return;
        }
        other.whenComplete(() -> {
            if (other.exception != null) {
                completeExceptionally(other.exception);
            } else {
                complete(other.value);
            }
        });
    }

    private synchronized void whenComplete(Runnable r) {
        if (complete) {
            post(r);
        } else {
            waiting.add(r);
        }
    }

    private void post(Runnable r) {
        // A Looper whose thread has quit refuses the post; the main Looper takes it then.
        if (looper == null || !new Handler(looper).post(r)) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
