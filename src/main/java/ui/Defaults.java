package ui;

/** Default values of stored settings. */
public final class Defaults {

    // Cookie behaviour: block the cookies of trackers.
    public static final String DEFAULT_VALUE = "4";

    // DNS over HTTPS provider, used when DoH is switched on.
    public static final String DEFAULT_DOH = "0";

    private Defaults() {
    }
}
