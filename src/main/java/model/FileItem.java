package model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A file to download, as SaveFileDialog edits its name; id is that of the parked response. */
public class FileItem implements Parcelable {

    public int id, type, visibility, downloadStatus, error;
    public String fileName, fileUri, referer, mime, checksum, fileHash, info;
    public long fileSize, downloaded, accumulate, accumulateDownload, downloadTime, date;
    public boolean hidden;
    public ArrayList<String> headers = new ArrayList<>();
    public Bundle extras;

    public FileItem(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(new int[]{id, type, visibility, downloadStatus, error, hidden ? 1 : 0});
        dest.writeStringArray(new String[]{fileName, fileUri, referer, mime, checksum, fileHash, info});
        dest.writeLongArray(new long[]{fileSize, downloaded, accumulate, accumulateDownload, downloadTime, date});
        dest.writeStringList(headers);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            int[] i = in.createIntArray();
            String[] s = in.createStringArray();
            long[] l = in.createLongArray();
            FileItem item = new FileItem(i[1]);
            item.id = i[0];
            item.visibility = i[2];
            item.downloadStatus = i[3];
            item.error = i[4];
            item.hidden = i[5] != 0;
            item.fileName = s[0];
            item.fileUri = s[1];
            item.referer = s[2];
            item.mime = s[3];
            item.checksum = s[4];
            item.fileHash = s[5];
            item.info = s[6];
            item.fileSize = l[0];
            item.downloaded = l[1];
            item.accumulate = l[2];
            item.accumulateDownload = l[3];
            item.downloadTime = l[4];
            item.date = l[5];
            in.readStringList(item.headers);
            item.extras = in.readBundle(FileItem.class.getClassLoader());
            return item;
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };
}
