package models;

import android.os.Parcel;
import android.os.Parcelable;

/** An open or restored tab as the tab lists show it and hand it on. */
public class TabModel implements Parcelable {

    // The tab's id for this run (TabInfo.id); 0 for a restored tab.
    public int id;

    public String sessionId;

    public String title;

    public String url;

    public long timestamp;

    public TabModel() {
    }

    protected TabModel(Parcel in) {
        id = in.readInt();
        sessionId = in.readString();
        title = in.readString();
        url = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sessionId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TabModel> CREATOR = new Creator<TabModel>() {
        @Override
        public TabModel createFromParcel(Parcel in) {
            return new TabModel(in);
        }

        @Override
        public TabModel[] newArray(int size) {
            return new TabModel[size];
        }
    };
}
