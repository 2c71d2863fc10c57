package models;

import android.os.Parcelable;

/** What a browser sheet asks the browser to do: action names it, id and tab or browserItem say on what. */
public class ItemEvent {

    public String action;

    public int id;

    public TabModel tab;

    // The page item a context-menu action applies to.
    public Parcelable browserItem;
}
