/*
 * Holds two default string values and cannot be instantiated.
 */
package ui;

public final class Defaults {
    public static final String DEFAULT_VALUE = "4";

    public static final String DEFAULT_DOH = "0";

    private Defaults() {
    }
}
