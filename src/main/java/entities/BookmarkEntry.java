/*
 * Mutable holder of an int id, url, title and long date.
 */
package entities;

public class BookmarkEntry {
    public int id;

    public String url;

    public String title;

    public long date;
}
