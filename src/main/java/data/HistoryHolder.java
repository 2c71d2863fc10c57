package data;

import core.HistoryStore;

/** Holds the app's history store, set by App at start-up. */
public final class HistoryHolder {

    public static HistoryStore instance;
}
