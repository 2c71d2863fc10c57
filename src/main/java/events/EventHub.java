/*
 * Lets code publish values into the saved-state handle of a navigation back-stack entry, where
 * other destinations can read them.
 */
package events;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;

public final class EventHub {
    public final NavBackStackEntry entry;

    public EventHub(NavBackStackEntry entry) {
        this.entry = entry;
    }

    /**
     * Builds a new wrapper on every call, but all wrappers write to the same entry's handle.
     */
    public Events getEvents() {
        return new Events(entry.getSavedStateHandle());
    }

    public static final class Events {
        public final SavedStateHandle handle;

        public Events(SavedStateHandle handle) {
            this.handle = handle;
        }

        public void publish(String key, Object value) {
            // Setting the same key again replaces the earlier value.
            handle.set(key, value);
        }
    }
}
