/*
 * Holds a list of tab-removal listeners and calls each one in turn.
 */
package gecko;

import java.util.ArrayList;

public class TabEvents {
    public final ArrayList<TabEventListener> listeners = new ArrayList<>();

    public void notifyTabRemoved() {
        // Iterating a copy lets a listener add or remove listeners during notification without a
        // ConcurrentModificationException.
        for (TabEventListener listener : new ArrayList<>(listeners))
            listener.onTabRemoved();
    }
}
