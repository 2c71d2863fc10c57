package entities;

/**
 * One row of the webhistory table. The id is the hash of the url, so a page has one row.
 */
public class HistoryEntry {

    public int id;

    public String url;

    public String title;

    public long date;
}
