package providers;

import settings.SearchSettings;

/** Holds the app's search settings, set by App at start-up. */
public final class SearchSettingsProvider {

    public static SearchSettings INSTANCE;

    // The same settings under the other names their callers read.
    public static SearchSettings config;

    public static SearchSettings searchEngineSettings;

    public static void set(SearchSettings settings) {
        INSTANCE = config = searchEngineSettings = settings;
    }
}
