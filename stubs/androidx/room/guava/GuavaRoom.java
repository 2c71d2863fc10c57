// Stand-in for room-guava, which no registry here serves: runs the callable on the database's query executor.
package androidx.room.guava;

import android.os.CancellationSignal;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class GuavaRoom {
    private GuavaRoom() {
    }

    public static <T> ListenableFuture<T> createListenableFuture(RoomDatabase database, boolean inTransaction,
            Callable<T> callable, RoomSQLiteQuery query, boolean releaseQuery, CancellationSignal signal) {
        ResolvableFuture<T> future = ResolvableFuture.create();
        future.addListener(() -> {
            if (future.isCancelled() && signal != null)
                signal.cancel();
            if (releaseQuery)
                query.release();
        }, Runnable::run);
        Executor executor = inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
        executor.execute(() -> {
            try {
                future.set(callable.call());
            } catch (Throwable e) {
                future.setException(e);
            }
        });
        return future;
    }
}
