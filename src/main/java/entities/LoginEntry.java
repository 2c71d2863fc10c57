/*
 * Saved-login record that can be passed between components as a Parcel. The Parcel constructor and
 * writeToParcel handle the fields in the same order, and the CREATOR rebuilds instances from that
 * stream.
 */
package entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginEntry implements Parcelable {
    public int id;

    public String origin;

    public String formActionOrigin;

    public String httpRealm;

    public String guid;

    public String username;

    public String password;

    public String url;

    public boolean neverSave;

    /**
     * Defaults to the creation time in milliseconds, and the Parcel constructor overwrites it with
     * the sent value.
     */
    public long date = System.currentTimeMillis();

    public LoginEntry() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both, or every later value is misread.
     */
    protected LoginEntry(Parcel in) {
        id = in.readInt();
        origin = in.readString();
        formActionOrigin = in.readString();
        httpRealm = in.readString();
        guid = in.readString();
        username = in.readString();
        password = in.readString();
        url = in.readString();
        // The flag travels as an int, so any non-zero value reads back as true.
        neverSave = in.readInt() != 0;
        date = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(origin);
        dest.writeString(formActionOrigin);
        dest.writeString(httpRealm);
        dest.writeString(guid);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(url);
        dest.writeInt(neverSave ? 1 : 0);
        dest.writeLong(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a static CREATOR; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<LoginEntry> CREATOR = new Creator<LoginEntry>() {
        @Override
        public LoginEntry createFromParcel(Parcel in) {
            return new LoginEntry(in);
        }

        @Override
        public LoginEntry[] newArray(int size) {
            return new LoginEntry[size];
        }
    };
}
