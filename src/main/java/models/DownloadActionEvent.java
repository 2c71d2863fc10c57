/*
 * Parcelable event that pairs an action id and a list position with the DownloadItem it applies
 * to. The item is written as a nested Parcelable after the two ints and read back with
 * DownloadItem's class loader.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadActionEvent implements Parcelable {
    public int actionId, position;

    public DownloadItem item;

    public DownloadActionEvent() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionId);
        dest.writeInt(position);
        // writeParcelable records the class name ahead of the data, so a null item is also written
        // and comes back as null.
        dest.writeParcelable(item, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadActionEvent> CREATOR = new Creator<DownloadActionEvent>() {
        @Override
        public DownloadActionEvent createFromParcel(Parcel in) {
            DownloadActionEvent event = new DownloadActionEvent();
            event.actionId = in.readInt();
            event.position = in.readInt();
            // This read must come after the two ints, matching the write order.
            event.item = in.readParcelable(DownloadItem.class.getClassLoader());
            return event;
        }

        @Override
        public DownloadActionEvent[] newArray(int size) {
            return new DownloadActionEvent[size];
        }
    };
}
