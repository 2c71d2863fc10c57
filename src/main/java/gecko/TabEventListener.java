package gecko;

/** Told when a tab list screen closes a tab. */
public interface TabEventListener {

    void onTabRemoved();
}
