/*
 * Download record that can be copied and sent as a Parcel. The copy constructor, the Parcel
 * constructor and writeToParcel each list every field. Adding a field means updating all three,
 * with the two Parcel methods keeping the same order, or copies and sent instances silently lose
 * or shift data.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadEntity implements Parcelable {
    public int uid;

    public int fileParentId;

    public String fileHeaders;

    public int fileType;

    public String fileUrl;

    public String fileName;

    public String fileImg;

    public String fileDesc;

    public String filePath;

    public String fileMimeType;

    public String fileOriginUrl;

    public int fileProgress;

    public long fileDate;

    public long fileSize;

    public boolean fileLive;

    public int fileErrorMessage;

    public int fileStatus;

    public boolean fileEncrypted;

    public long fileThumbnailDuration;

    public long fileDuration;

    public String fileDurationFormatted;

    public DownloadEntity() {
    }

    /**
     * Copies every field one by one. All fields are primitives or immutable Strings, so changing
     * the copy never affects the original.
     */
    public DownloadEntity(DownloadEntity other) {
        uid = other.uid;
        fileParentId = other.fileParentId;
        fileHeaders = other.fileHeaders;
        fileType = other.fileType;
        fileUrl = other.fileUrl;
        fileName = other.fileName;
        fileImg = other.fileImg;
        fileDesc = other.fileDesc;
        filePath = other.filePath;
        fileMimeType = other.fileMimeType;
        fileOriginUrl = other.fileOriginUrl;
        fileProgress = other.fileProgress;
        fileDate = other.fileDate;
        fileSize = other.fileSize;
        fileLive = other.fileLive;
        fileErrorMessage = other.fileErrorMessage;
        fileStatus = other.fileStatus;
        fileEncrypted = other.fileEncrypted;
        fileThumbnailDuration = other.fileThumbnailDuration;
        fileDuration = other.fileDuration;
        fileDurationFormatted = other.fileDurationFormatted;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so ints, strings and longs line up. A
     * reordered line would put, for example, the size where the date is expected.
     */
    protected DownloadEntity(Parcel in) {
        uid = in.readInt();
        fileParentId = in.readInt();
        fileHeaders = in.readString();
        fileType = in.readInt();
        fileUrl = in.readString();
        fileName = in.readString();
        fileImg = in.readString();
        fileDesc = in.readString();
        filePath = in.readString();
        fileMimeType = in.readString();
        fileOriginUrl = in.readString();
        fileProgress = in.readInt();
        fileDate = in.readLong();
        fileSize = in.readLong();
        // Booleans are stored as ints: writeToParcel writes 1 or 0, and any non-zero value reads
        // back as true.
        fileLive = in.readInt() != 0;
        fileErrorMessage = in.readInt();
        fileStatus = in.readInt();
        fileEncrypted = in.readInt() != 0;
        fileThumbnailDuration = in.readLong();
        fileDuration = in.readLong();
        fileDurationFormatted = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(fileParentId);
        dest.writeString(fileHeaders);
        dest.writeInt(fileType);
        dest.writeString(fileUrl);
        dest.writeString(fileName);
        dest.writeString(fileImg);
        dest.writeString(fileDesc);
        dest.writeString(filePath);
        dest.writeString(fileMimeType);
        dest.writeString(fileOriginUrl);
        dest.writeInt(fileProgress);
        // Date and size are written as longs so large byte counts do not overflow an int.
        dest.writeLong(fileDate);
        dest.writeLong(fileSize);
        dest.writeInt(fileLive ? 1 : 0);
        dest.writeInt(fileErrorMessage);
        dest.writeInt(fileStatus);
        // Written as 1 or 0 to match the != 0 test in the Parcel constructor.
        dest.writeInt(fileEncrypted ? 1 : 0);
        dest.writeLong(fileThumbnailDuration);
        dest.writeLong(fileDuration);
        dest.writeString(fileDurationFormatted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<DownloadEntity> CREATOR = new Creator<DownloadEntity>() {
        @Override
        public DownloadEntity createFromParcel(Parcel in) {
            return new DownloadEntity(in);
        }

        @Override
        public DownloadEntity[] newArray(int size) {
            return new DownloadEntity[size];
        }
    };
}
