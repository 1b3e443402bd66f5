/*
 * Maps engine names to search URL prefixes and icons by their position in engines, and builds a
 * web search intent for the engine chosen in the prefs.
 */
package search;

import android.content.Intent;
import android.net.Uri;

import com.braronor.launcher.R;

import java.util.Arrays;
import java.util.List;

import prefs.AppPrefs;

/** The search engines the search bar can use; MiscPrefs stores the chosen one by name. */
public class SearchEngineUtils {
    /**
     * Positions here line up with SEARCH_URLS and ICONS, so the three must be kept in the same
     * order.
     */
    public static final List<String> engines =
            Arrays.asList("Google", "Bing", "Yahoo", "DuckDuckGo", "Yandex");

    /**
     * Each prefix ends with the query parameter, so the encoded query is simply appended.
     */
    private static final String[] SEARCH_URLS = {
            "https://www.google.com/search?q=",
            "https://www.bing.com/search?q=",
            "https://search.yahoo.com/search?p=",
            "https://duckduckgo.com/?q=",
            "https://yandex.com/search/?text=",
    };

    private static final int[] ICONS = {
            R.drawable.ic_search_engine_google,
            R.drawable.ic_search_engine_bing,
            R.drawable.ic_search_engine_yahoo,
            R.drawable.ic_search_engine_duckduckgo,
            R.drawable.ic_search_engine_yandex,
    };

    public static int getEngineIconRes(String engine) {
        int index = engines.indexOf(engine);
        // A name that is not in the list, or null, gets the default icon.
        return index < 0 ? R.drawable.ic_search_engine_default : ICONS[index];
    }

    public static int getCurrentEngineIconRes() {
        return getEngineIconRes(AppPrefs.getRuntimePrefs().getSearchEngine());
    }

    /** The web search of the query with the engine chosen in the settings. */
    public static Intent createSearchIntent(String query) {
        // A stored name that is not in the list gives index -1, which Math.max turns into 0
        // (Google).
        int index = Math.max(0, engines.indexOf(AppPrefs.getRuntimePrefs().getSearchEngine()));
        // Uri.encode escapes the query, so "a b&c" becomes "a%20b%26c" and cannot add parameters
        // of its own.
        Uri uri = Uri.parse(SEARCH_URLS[index] + Uri.encode(query));
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
