/*
 * Immutable row of an id, a view type and a display text, all set once in the constructor.
 */
package models;

public class InfoEntry {
    public final int id, viewType;

    public final String text;

    public InfoEntry(int id, int viewType, String text) {
        this.id = id;
        this.viewType = viewType;
        this.text = text;
    }
}
