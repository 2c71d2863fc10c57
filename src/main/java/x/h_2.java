package x;

import java.util.concurrent.CompletableFuture;

/** A future that can be cancelled. */
public class h_2<V> extends CompletableFuture<V> {
}
