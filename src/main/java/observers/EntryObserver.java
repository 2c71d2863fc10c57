package observers;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

import androidx.fragment.app.Fragment;

/**
 * Observers of back-stack entries: 5 the archived-tabs entry, where dialog results would arrive
 * (no dialog of that screen sends one); 9 the option sheet's entry, the same; 6 and 10 remove observer from
 * entry when its owner is destroyed.
 */
public class EntryObserver implements LifecycleEventObserver {

    private final int id;

    private final NavBackStackEntry entry;

    private final EntryObserver observer;

    public EntryObserver(int id, Fragment fragment, NavBackStackEntry entry) {
        this.id = id;
        this.entry = entry;
        this.observer = null;
    }

    public EntryObserver(NavBackStackEntry entry, EntryObserver observer, int id) {
        this.id = id;
        this.entry = entry;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if ((id == 6 || id == 10) && event == Lifecycle.Event.ON_DESTROY)
            entry.getLifecycle().removeObserver(observer);
    }
}
