package base;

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
            fragment.toolbar.findButtons.setContentDescription(result.current + "/" + result.total);
        return null;
    }
}
