/*
 * Holds one process-wide HistoryStore in a static field, which stays null until some code assigns
 * it.
 */
package data;

import core.HistoryStore;

public final class HistoryHolder {
    public static HistoryStore instance;
}
