package x;

import java.util.concurrent.Executor;

/** A future whose listeners run on an executor once it is done: a = addListener. */
public class n_2<V> extends h_2<V> {

    public void a(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
