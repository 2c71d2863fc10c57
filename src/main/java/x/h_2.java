package x;

import java.util.concurrent.CompletableFuture;

public class h_2<V> extends CompletableFuture<V> {
}
