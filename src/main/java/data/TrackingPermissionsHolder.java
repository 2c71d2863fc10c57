package data;

import v4.TrackingPermissionsCache;

/** Holds the app's tracking exceptions, set by App at start-up. */
public final class TrackingPermissionsHolder {

    public static TrackingPermissionsCache instance;
}
