// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

/**
 * A promise. Listeners always run later, posted to the Looper of the thread that created the result
 * (the main Looper when that thread has none, or is the main thread), never inside complete().
 * A result returned by a listener is waited for before the chained result completes.
 */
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

    public static final GeckoResult<AllowOrDeny> ALLOW = onMain(AllowOrDeny.ALLOW);
    public static final GeckoResult<AllowOrDeny> DENY = onMain(AllowOrDeny.DENY);

    // null means the main Looper, looked up when a listener is posted.
    private final Looper looper;
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T value;
    private Throwable exception;

    public GeckoResult() {
        this(Looper.myLooper());
    }

    public GeckoResult(Handler handler) {
        this(handler.getLooper());
    }

    /** Completes this result as the given one completes. */
    public GeckoResult(GeckoResult<T> from) {
        this();
        completeFrom(from);
    }

    private GeckoResult(Looper looper) {
        this.looper = looper == Looper.getMainLooper() ? null : looper;
    }

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    private static <U> GeckoResult<U> onMain(U value) {
        GeckoResult<U> result = new GeckoResult<>((Looper) null);
        result.complete(value);
        return result;
    }

    public static <T> GeckoResult<T> fromException(Throwable error) {
        GeckoResult<T> result = new GeckoResult<>();
        result.completeExceptionally(error);
        return result;
    }

    @SafeVarargs
    public static <V> GeckoResult<List<V>> allOf(GeckoResult<V>... pending) {
        return allOf(pending == null ? null : Arrays.asList(pending));
    }

    /** Completes with every value, in order, or with the first exception. */
    public static <V> GeckoResult<List<V>> allOf(List<GeckoResult<V>> pending) {
        final GeckoResult<List<V>> all = new GeckoResult<>();
        if (pending == null || pending.isEmpty()) {
            all.complete(new ArrayList<>());
            return all;
        }
        final List<V> values = new ArrayList<>();
        final int[] left = {pending.size()};
        for (int i = 0; i < pending.size(); i++) {
            values.add(null);
            final int index = i;
            final GeckoResult<V> item = pending.get(i);
            item.whenComplete(() -> {
                if (all.complete) {
                    return;
                }
                if (item.exception != null) {
                    all.completeExceptionally(item.exception);
                    return;
                }
                values.set(index, item.value);
                if (--left[0] == 0) {
                    all.complete(values);
                }
            });
        }
        return all;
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

    @SuppressWarnings("unchecked")
    public <U> GeckoResult<U> then(final OnValueListener<T, U> valueListener, final OnExceptionListener<U> exceptionListener) {
        if (valueListener == null && exceptionListener == null) {
            throw new IllegalArgumentException("At least one listener should be non-null");
        }
        final GeckoResult<U> next = new GeckoResult<>(looper);
        whenComplete(() -> {
            try {
                if (exception == null) {
                    if (valueListener == null) {
                        next.complete((U) value);
                    } else {
                        next.completeFrom(valueListener.onValue(value));
                    }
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

    public <V> GeckoResult<V> exceptionally(OnExceptionListener<V> exceptionListener) {
        return then(null, exceptionListener);
    }

    public GeckoResult<Void> accept(Consumer<T> valueConsumer) {
        return accept(valueConsumer, null);
    }

    public GeckoResult<Void> accept(final Consumer<T> valueConsumer, final Consumer<Throwable> exceptionConsumer) {
        OnValueListener<T, Void> onValue = value -> {
            if (valueConsumer != null) {
                valueConsumer.accept(value);
            }
            return null;
        };
        OnExceptionListener<Void> onException = exceptionConsumer == null ? null : e -> {
            exceptionConsumer.accept(e);
            return null;
        };
        return then(onValue, onException);
    }

    /** Runs the runnable once this result completes either way; the returned result carries the same outcome. */
    public GeckoResult<T> finally_(final Runnable finallyRunnable) {
        final GeckoResult<T> next = new GeckoResult<>(looper);
        whenComplete(() -> {
            finallyRunnable.run();
            next.completeFrom(this);
        });
        return next;
    }

    /** Completes a pending result with a CancellationException; answers whether it did. */
    public synchronized GeckoResult<Boolean> cancel() {
        if (complete) {
            return fromValue(false);
        }
        completeExceptionally(new CancellationException());
        return fromValue(true);
    }

    /** The value, waiting for it; throws the exception the result completed with. */
    public T poll() throws Throwable {
        return poll(Long.MAX_VALUE);
    }

    /** As poll(), waiting at most timeoutMillis; 0 answers at once or throws TimeoutException. */
    public synchronized T poll(long timeoutMillis) throws Throwable {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!complete) {
            long left = timeoutMillis == Long.MAX_VALUE ? 0 : end - System.currentTimeMillis();
            if (timeoutMillis != Long.MAX_VALUE && left <= 0) {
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
