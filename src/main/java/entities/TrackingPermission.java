/*
 * Mutable holder of an int id, uri and long date.
 */
package entities;

public class TrackingPermission {
    public int id;

    public String uri;

    public long date;
}
