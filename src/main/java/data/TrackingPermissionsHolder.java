/*
 * Holds one process-wide TrackingPermissionsCache in a static field, which stays null until some
 * code assigns it.
 */
package data;

import v4.TrackingPermissionsCache;

public final class TrackingPermissionsHolder {
    public static TrackingPermissionsCache instance;
}
