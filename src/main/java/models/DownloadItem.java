/*
 * Parcelable description of a download or stream, built either directly with a type or from a
 * stored DownloadEntity row through of(). Several fields are duplicates filled from a single
 * source, and headers are kept as a map that is flattened into a Bundle of strings when parceled.
 * The parcel layout is an int array, a String array, a long array and the header Bundle, read back
 * by fixed index.
 */
package models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import entity.DownloadEntity;

import java.util.HashMap;
import java.util.Map;

public class DownloadItem implements Parcelable {
    public int id, type, kind;
    public String name, mimeType, url, originUrl, title, pageTitle, fileName, duration, source;
    public long size, fileSize, dateAdded;
    public boolean isStream;
    public HashMap<String, String> headers = new HashMap<>();

    public DownloadItem(int type) {
        this.type = type;
    }

    public static DownloadItem of(DownloadEntity row) {
        // Status 0 gives type 1 and every other status gives type 0, while kind is 1 only for
        // status 1. Example: status 1 yields type 0 and kind 1; status 2 yields type 0 and kind 0.
        DownloadItem item = new DownloadItem(row.fileStatus == 0 ? 1 : 0);
        item.kind = row.fileStatus == 1 ? 1 : 0;
        item.id = row.uid;
        // One file name fills name, title and fileName, just as one origin URL and one size each
        // fill two fields below, so the copies agree right after loading.
        item.name = item.title = item.fileName = row.fileName;
        item.mimeType = row.fileMimeType;
        item.url = row.fileUrl;
        item.originUrl = item.source = row.fileOriginUrl;
        item.pageTitle = row.fileDesc;
        item.size = item.fileSize = row.fileSize;
        item.dateAdded = row.fileDate;
        item.duration = row.fileDurationFormatted;
        return item;
    }

    public void setHeaders(Map<String, String> headers) {
        // Copies the given map, so later changes to the caller's map do not reach this item; a
        // null map throws NullPointerException.
        this.headers = new HashMap<>(headers);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Int layout: 0 id, 1 type, 2 kind, 3 isStream as 1 or 0; the CREATOR reads these exact
        // positions.
        dest.writeIntArray(new int[]{id, type, kind, isStream ? 1 : 0});
        dest.writeStringArray(new String[]{name, mimeType, url, originUrl, title, pageTitle, fileName, duration, source});
        dest.writeLongArray(new long[]{size, fileSize, dateAdded});
        // A Bundle is always written, empty when there are no headers, so the reader always finds
        // one to iterate.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> header : headers.entrySet())
            bundle.putString(header.getKey(), header.getValue());
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel in) {
            int[] ints = in.createIntArray();
            String[] strings = in.createStringArray();
            long[] longs = in.createLongArray();
            DownloadItem item = new DownloadItem(ints[1]);
            item.id = ints[0];
            item.kind = ints[2];
            item.isStream = ints[3] != 0;
            item.name = strings[0];
            item.mimeType = strings[1];
            item.url = strings[2];
            item.originUrl = strings[3];
            item.title = strings[4];
            item.pageTitle = strings[5];
            item.fileName = strings[6];
            item.duration = strings[7];
            item.source = strings[8];
            item.size = longs[0];
            item.fileSize = longs[1];
            item.dateAdded = longs[2];
            Bundle bundle = in.readBundle(DownloadItem.class.getClassLoader());
            // Entries are added into the empty map created by the field initializer.
            for (String key : bundle.keySet())
                item.headers.put(key, bundle.getString(key));
            return item;
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };
}
