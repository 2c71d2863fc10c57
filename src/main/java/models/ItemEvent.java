/*
 * Mutable holder for an action string, an id, a tab model and any Parcelable item.
 */
package models;

import android.os.Parcelable;

public class ItemEvent {
    public String action;

    public int id;

    public TabModel tab;

    public Parcelable browserItem;
}
