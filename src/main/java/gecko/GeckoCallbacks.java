/*
 * Receives a page thumbnail bitmap from GeckoView and stores it on the tab.
 */
package gecko;

import android.graphics.Bitmap;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

import org.mozilla.geckoview.GeckoResult;

public final class GeckoCallbacks implements GeckoResult.OnValueListener<Bitmap, Void> {
    private final GeckoTab tab;

    public GeckoCallbacks(int id, BrowserFragment fragment, GeckoTab tab) {
        // Only id 3 is accepted; any other id fails when the object is built.
        if (id != 3)
            throw new IllegalArgumentException("Unknown callback " + id);
        this.tab = tab;
    }

    @Override
    public GeckoResult<Void> onValue(Bitmap bitmap) {
        tab.thumbnail = bitmap;
        // Returns no further result, so nothing is chained after the bitmap is stored.
        return null;
    }
}
