package entities;

/**
 * One row of the tracking table: a site whose tracking protection the user turned off. The id is
 * the hash of the site's uri.
 */
public class TrackingPermission {

    public int id;

    public String uri;

    public long date;
}
