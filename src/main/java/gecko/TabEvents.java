package gecko;

import java.util.ArrayList;

/** The listeners told when a tab is closed from a tab list. Main thread only. */
public class TabEvents {

    public final ArrayList<TabEventListener> listeners = new ArrayList<>();

    public void notifyTabRemoved() {
        for (TabEventListener listener : new ArrayList<>(listeners))
            listener.onTabRemoved();
    }
}
