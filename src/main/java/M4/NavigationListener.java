/*
 * Reports a toolbar item click with the clicked view's id and the view itself.
 */
package M4;

import android.view.View;

public interface NavigationListener {
    void onNavigationItemSelected(int viewId, View view);
}
