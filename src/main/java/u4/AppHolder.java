package u4;

import androidx.core.content.ContextCompat;

import com.belvetia.firedown.App;

import java.util.concurrent.Executor;

/** The app's task executor: the main thread, where prompt results and preference updates run. */
public final class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Executor provideTaskExecutor() {
        return ContextCompat.getMainExecutor(App.appContext);
    }
}
