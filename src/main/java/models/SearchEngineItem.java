/*
 * Mutable record of an icon resource id, a name and a position.
 */
package models;

public class SearchEngineItem {
    public int iconId;

    public String name;

    public int position;
}
