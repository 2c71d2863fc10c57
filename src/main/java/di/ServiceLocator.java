/*
 * Holds one process-wide DataHandler in a static field, which stays null until some code assigns
 * it.
 */
package di;

import data.DataHandler;

public final class ServiceLocator {
    public static DataHandler dataHandler;
}
