package gecko;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import models.PendingDownload;

/** The responses waiting for the download dialog's answer. */
public final class DownloadRequests {

    public static final DownloadRequests INSTANCE = new DownloadRequests();

    public final List<PendingDownload> pending = new CopyOnWriteArrayList<>();

    /** Removes and returns the parked response with this id, or null. */
    public PendingDownload take(int id) {
        for (PendingDownload download : pending)
            if (download.id == id && pending.remove(download))
                return download;
        return null;
    }

    /** Drops a refused offer and closes its body. */
    public void drop(int id) {
        PendingDownload download = take(id);
        if (download != null && download.response.body != null)
            try {
                download.response.body.close();
            } catch (IOException ignored) {
            }
    }
}
