package entities;

/**
 * One row of the webbookmark table. The id is the hash of the url, so a page has one row.
 */
public class BookmarkEntry {

    public int id;

    public String url;

    public String title;

    public long date;
}
