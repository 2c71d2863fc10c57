/*
 * Loads a clicked suggestion row's URL in the browser fragment. Only click id 22 is accepted; any
 * other id throws from the constructor.
 */
package bookmarks;

import android.os.Bundle;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

public final class SuggestionClickListener {
    private final BrowserFragment fragment;

    public SuggestionClickListener(BrowserFragment fragment, int id) {
        if (id != 22)
            throw new IllegalArgumentException("Unknown click " + id);
        this.fragment = fragment;
    }

    public void onItemClick(Bundle row) {
        fragment.submitUrl(row.getString("com.mom.firedown.keys.share.url"));
    }
}
