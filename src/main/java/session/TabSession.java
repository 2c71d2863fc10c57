package session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

/** A request for a new tab: the url to open and whether the tab is private. */
public class TabSession implements Parcelable {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int id;

    private String url;

    private boolean privateSession;

    public TabSession() {
        id = nextId.getAndIncrement();
    }

    protected TabSession(Parcel in) {
        id = in.readInt();
        url = in.readString();
        privateSession = in.readInt() != 0;
    }

    public int getId() {
        return id;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public boolean isPrivateSession() {
        return privateSession;
    }

    public void setPrivateSession(boolean privateSession) {
        this.privateSession = privateSession;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeInt(privateSession ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TabSession> CREATOR = new Creator<TabSession>() {
        @Override
        public TabSession createFromParcel(Parcel in) {
            return new TabSession(in);
        }

        @Override
        public TabSession[] newArray(int size) {
            return new TabSession[size];
        }
    };
}
