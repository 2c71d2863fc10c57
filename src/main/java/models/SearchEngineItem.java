package models;

/** A row of the search-engine sheet. */
public class SearchEngineItem {

    public int iconId;

    public String name;

    public int position;
}
