package I1;

import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import H1.z_2;

import java.util.concurrent.Callable;

import x.n_2;

public final class b_2 {
    public static <T> n_2<T> b(RoomDatabase database, Callable<T> callable, z_2 query, CancellationSignal signal) {
        n_2<T> future = new n_2<>();
        future.whenComplete((value, error) -> {
            if (future.isCancelled())
                signal.cancel();
        });
        database.getQueryExecutor().execute(() -> {
            try {
                future.complete(callable.call());
            } catch (Throwable e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }
}
