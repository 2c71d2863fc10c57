/*
 * Reads the chosen search engine from default SharedPreferences and turns it into a query URL
 * template, where %s marks the spot for the search terms. A missing or unknown stored name falls
 * back to the default engine's template.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class SearchSettings {
    public static final String KEY = "com.belvetia.firedown.preferences.searchengine";

    public static final String DEFAULT_ENGINE = "DuckDuckGo";

    /**
     * Maps engine display names to URL templates. Lookups are exact and case-sensitive, so the
     * stored preference must match a key exactly.
     */
    public static final Map<String, String> SEARCH_URLS = new HashMap<>();

    static {
        SEARCH_URLS.put("DuckDuckGo", "https://duckduckgo.com/?q=%s");
        SEARCH_URLS.put("Google", "https://www.google.com/search?q=%s");
        SEARCH_URLS.put("Bing", "https://www.bing.com/search?q=%s");
    }

    public final SharedPreferences preferences;

    public SearchSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getSelectedEngine() {
        // Returns DEFAULT_ENGINE when no preference has been saved under KEY.
        return preferences.getString(KEY, DEFAULT_ENGINE);
    }

    public String getSearchUrl() {
        String url = SEARCH_URLS.get(getSelectedEngine());
        // A stored name that is not in the map, for example one left from an older choice, yields
        // the default template instead of null.
        return url != null ? url : SEARCH_URLS.get(DEFAULT_ENGINE);
    }

    public String getSearchUrlFormat() {
        // Returns the same template as getSearchUrl.
        return getSearchUrl();
    }
}
