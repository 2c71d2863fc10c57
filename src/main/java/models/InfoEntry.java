package models;

/** A row of the download properties sheet: the property's view id, view type (1 = spacer) and label. */
public class InfoEntry {

    public final int id, viewType;

    public final String text;

    public InfoEntry(int id, int viewType, String text) {
        this.id = id;
        this.viewType = viewType;
        this.text = text;
    }
}
