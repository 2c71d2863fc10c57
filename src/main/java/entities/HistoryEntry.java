/*
 * Mutable holder of an int id, url, title and a date that GeckoDelegates fills with milliseconds.
 */
package entities;

public class HistoryEntry {
    public int id;

    public String url;

    public String title;

    public long date;
}
