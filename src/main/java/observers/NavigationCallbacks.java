/*
 * Typed front for EntryObserver whose constructors only narrow the argument types to
 * LoginEditFragment and NavigationCallbacks, then pass everything unchanged to the base
 * constructors.
 */
package observers;

import androidx.navigation.NavBackStackEntry;

import com.belvetia.firedown.settings.LoginEditFragment;

/** The login editor's name of the merged entry observer (ids 11 and 12). */
public class NavigationCallbacks extends EntryObserver {
    public NavigationCallbacks(int id, LoginEditFragment fragment, NavBackStackEntry entry) {
        super(id, fragment, entry);
    }

    public NavigationCallbacks(NavBackStackEntry entry, NavigationCallbacks observer, int id) {
        super(entry, observer, id);
    }
}
