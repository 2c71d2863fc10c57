package entities;

/**
 * One row of the webvisited table, matched by the address bar's completion. The id is the hash of
 * the url, so a page has one row.
 */
public class VisitedEntry {

    public int id;

    public String url;

    public String domain;

    public long date;
}
