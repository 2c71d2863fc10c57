package session;

import android.os.Parcel;
import android.os.Parcelable;

/** A tab request handed back to the screen below a sheet: key names what to do, session what to open. */
public class SessionEvent implements Parcelable {

    public final String key;

    public final int id;

    public final TabSession session;

    public SessionEvent(String key, int id, TabSession session) {
        this.key = key;
        this.id = id;
        this.session = session;
    }

    protected SessionEvent(Parcel in) {
        key = in.readString();
        id = in.readInt();
        session = in.readParcelable(TabSession.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(id);
        dest.writeParcelable(session, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SessionEvent> CREATOR = new Creator<SessionEvent>() {
        @Override
        public SessionEvent createFromParcel(Parcel in) {
            return new SessionEvent(in);
        }

        @Override
        public SessionEvent[] newArray(int size) {
            return new SessionEvent[size];
        }
    };
}
