package x;

import java.util.concurrent.Executor;

public class n_2<V> extends h_2<V> {
    public void a(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
