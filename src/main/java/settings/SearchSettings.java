package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/** The search engine the user chose, and the search url it gives a query. */
public class SearchSettings {

    public static final String KEY = "com.belvetia.firedown.preferences.searchengine";

    public static final String DEFAULT_ENGINE = "DuckDuckGo";

    // Search url of each engine by its name; %s stands for the query.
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
        return preferences.getString(KEY, DEFAULT_ENGINE);
    }

    /** The selected engine's search url, with one %s for the query. */
    public String getSearchUrl() {
        String url = SEARCH_URLS.get(getSelectedEngine());
        return url != null ? url : SEARCH_URLS.get(DEFAULT_ENGINE);
    }

    public String getSearchUrlFormat() {
        return getSearchUrl();
    }
}
