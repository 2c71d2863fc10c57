package di;

import data.DataHandler;

/** Holds the download store; App sets it at start. */
public final class ServiceLocator {

    public static DataHandler dataHandler;
}
