/*
 * Re-attaches the bottom bar's badge to its anchor view after every layout change, so the badge is
 * placed against the anchor's current bounds; the coordinates passed in are ignored.
 */
package M4;

import android.view.View;

import com.belvetia.firedown.ui.BottomNavigationBar;
import com.google.android.material.badge.BadgeUtils;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final BottomNavigationBar bar;
    public final View anchor;

    public LayoutChangeListener(BottomNavigationBar bar, View anchor) {
        this.bar = bar;
        this.anchor = anchor;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        BadgeUtils.attachBadgeDrawable(bar.badge, anchor);
    }
}
