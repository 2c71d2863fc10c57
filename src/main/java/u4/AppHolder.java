/*
 * Process-wide singleton whose task executor runs submitted work on the main thread, through the
 * main executor of App.appContext.
 */
package u4;

import androidx.core.content.ContextCompat;

import com.belvetia.firedown.App;

import java.util.concurrent.Executor;

public final class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Executor provideTaskExecutor() {
        return ContextCompat.getMainExecutor(App.appContext);
    }
}
