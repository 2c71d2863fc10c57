/*
 * Saves the open tabs as a JSON array in tabs.json in the app's files directory, while the
 * superclass gets a Room database built on tabstate.db. save writes the whole list through
 * AtomicFile, so a failed write leaves the previous file in place. load reads the file back into
 * TabInfo objects and never throws. If parsing stops partway, it returns the tabs read before the
 * error.
 */
package tabstate;

import android.content.Context;
import android.util.AtomicFile;
import android.util.Log;

import androidx.room.Room;

import com.belvetia.firedown.database.TabStateArchivedDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import models.TabInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sessions.SessionStore;

public class DefaultSessionStore extends SessionStore {
    public static DefaultSessionStore instance;

    public final AtomicFile file;

    public DefaultSessionStore(Context context) {
        // allowMainThreadQueries lets the superclass query this database from the UI thread
        // without Room throwing.
        super(Room.databaseBuilder(context, TabStateArchivedDatabase.class, "tabstate.db")
                .allowMainThreadQueries()
                .build());
        file = new AtomicFile(new File(context.getFilesDir(), "tabs.json"));
    }

    @Override
    public void save(List<TabInfo> tabs) {
        FileOutputStream out = null;
        try {
            JSONArray array = new JSONArray();
            for (TabInfo info : tabs) {
                JSONObject tab = new JSONObject();
                tab.put("sessionId", info.sessionId);
                tab.put("url", info.getUrl());
                tab.put("title", info.title);
                tab.put("timestamp", info.timestamp);
                tab.put("desktopMode", info.desktopMode);
                tab.put("isPlaceholder", info.isPlaceholder);
                array.put(tab);
            }
            // The JSON is built in full before startWrite, so a JSONException never leaves a write
            // open.
            out = file.startWrite();
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            file.finishWrite(out);
        } catch (IOException | JSONException e) {
            // out is null when startWrite itself threw, and then there is no write to abandon.
            if (out != null)
                file.failWrite(out);
            Log.w("DefaultSessionStore", "tabs not saved", e);
        }
    }

    @Override
    public List<TabInfo> load() {
        List<TabInfo> tabs = new ArrayList<>();
        // A missing file, as before the first save, lands in the silent FileNotFoundException
        // branch and gives an empty list.
        try {
            JSONArray array = new JSONArray(new String(file.readFully(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject tab = array.getJSONObject(i);
                TabInfo info = new TabInfo();
                info.sessionId = tab.getString("sessionId");
                info.url = tab.optString("url");
                info.title = tab.optString("title", null);
                // sessionId and timestamp are required. A missing one throws JSONException, which
                // ends the loop and keeps only the tabs read so far. The other keys fall back to
                // an empty url, a null title or false.
                info.timestamp = tab.getLong("timestamp");
                info.desktopMode = tab.optBoolean("desktopMode");
                info.isPlaceholder = tab.optBoolean("isPlaceholder");
                tabs.add(info);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException | JSONException e) {
            Log.w("DefaultSessionStore", "saved tabs unreadable", e);
        }
        return tabs;
    }
}
