/*
 * Parcelable record of an int type and six strings: alt text, base URI, title, link URI, source
 * URI and text content. The writer emits the type and then the strings in a fixed order, and the
 * CREATOR reads them back in that same order.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class ContextItem implements Parcelable {
    public int type;
    public String altText, baseUri, title, linkUri, srcUri, textContent;

    public ContextItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // This array fixes the wire order; reordering it without matching createFromParcel would
        // shift every string into the wrong field.
        for (String s : new String[]{altText, baseUri, title, linkUri, srcUri, textContent})
            dest.writeString(s);
    }

    public static final Creator<ContextItem> CREATOR = new Creator<ContextItem>() {
        @Override
        public ContextItem createFromParcel(Parcel in) {
            ContextItem item = new ContextItem();
            item.type = in.readInt();
            item.altText = in.readString();
            item.baseUri = in.readString();
            item.title = in.readString();
            item.linkUri = in.readString();
            item.srcUri = in.readString();
            item.textContent = in.readString();
            return item;
        }

        @Override
        public ContextItem[] newArray(int size) {
            return new ContextItem[size];
        }
    };
}
