package base;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.BrowserFragment;

import org.mozilla.geckoview.GeckoResult;

import W3.i_2;

public final class PrintListener implements GeckoResult.OnValueListener<Boolean, Void> {
    private final BrowserFragment fragment;

    public PrintListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public GeckoResult<Void> onValue(Boolean printed) {
        if (fragment.bottomBar != null)
            i_2.h(Boolean.TRUE.equals(printed) ? R.string.print_done : R.string.print_failed, fragment.bottomBar).k();
        return null;
    }
}
