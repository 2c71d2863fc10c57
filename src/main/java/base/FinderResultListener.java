/*
 * Shows the result of a find-in-page search in the toolbar's find counter as "current/total". For
 * example, the second of 7 matches reads "2/7". Nothing is written if the toolbar is gone.
 */
package base;

import android.widget.TextView;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.BrowserFragment;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

public final class FinderResultListener implements GeckoResult.OnValueListener<GeckoSession.FinderResult, Void> {
    private final BrowserFragment fragment;

    public FinderResultListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public GeckoResult<Void> onValue(GeckoSession.FinderResult result) {
        if (fragment.toolbar != null)
            ((TextView) fragment.toolbar.findViewById(R.id.find_count)).setText(result.current + "/" + result.total);
        // Returning null completes the listener without chaining a further result.
        return null;
    }
}
