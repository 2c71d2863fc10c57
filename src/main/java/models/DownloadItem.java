package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** PLACEHOLDER (issue6 owns it): a download offered to the user. */
public class DownloadItem implements Parcelable {

    public int id;
    public String name;
    public long size;
    public String mimeType;
    public String url;
    public int type;
    public String originUrl;
    public HashMap<String, String> headers = new HashMap<>();

    public DownloadItem(int id) {
        this.id = id;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = new HashMap<>(headers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(originUrl);
        dest.writeMap(headers);
    }

    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel in) {
            DownloadItem item = new DownloadItem(in.readInt());
            item.name = in.readString();
            item.size = in.readLong();
            item.mimeType = in.readString();
            item.url = in.readString();
            item.type = in.readInt();
            item.originUrl = in.readString();
            in.readMap(item.headers, String.class.getClassLoader());
            return item;
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };
}
