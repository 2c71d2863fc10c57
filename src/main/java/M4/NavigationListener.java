package M4;

import android.view.View;

/** Told of a bottom bar item click, by the item's view id. */
public interface NavigationListener {
    void onNavigationItemSelected(int viewId, View view);
}
