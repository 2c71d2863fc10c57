/*
 * Static holder exposing one SearchSettings under three field names; set assigns all three
 * together so they stay identical.
 */
package providers;

import settings.SearchSettings;

public final class SearchSettingsProvider {
    public static SearchSettings INSTANCE;

    public static SearchSettings config;

    public static SearchSettings searchEngineSettings;

    public static void set(SearchSettings settings) {
        INSTANCE = config = searchEngineSettings = settings;
    }
}
