/*
 * Shows the outcome of a print request as a short snackbar on the browser's bottom bar. A null
 * result is treated as a failure, the same as false.
 */
package base;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.BrowserFragment;
import com.google.android.material.snackbar.Snackbar;

import org.mozilla.geckoview.GeckoResult;


public final class PrintListener implements GeckoResult.OnValueListener<Boolean, Void> {
    private final BrowserFragment fragment;

    public PrintListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public GeckoResult<Void> onValue(Boolean printed) {
        if (fragment.bottomBar != null)
            Snackbar.make(fragment.bottomBar, Boolean.TRUE.equals(printed) ? R.string.print_done : R.string.print_failed,
                    Snackbar.LENGTH_SHORT).show();
        // Returns null, so no further result is chained.
        return null;
    }
}
