/*
 * Mutable holder of an int id, url, domain and a date that GeckoDelegates fills with milliseconds.
 */
package entities;

public class VisitedEntry {
    public int id;

    public String url;

    public String domain;

    public long date;
}
