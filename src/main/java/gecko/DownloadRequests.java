package gecko;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import models.PendingDownload;

/** PLACEHOLDER (issue6 owns it): the download responses waiting for an answer. */
public class DownloadRequests {

    public static final DownloadRequests INSTANCE = new DownloadRequests();

    public final List<PendingDownload> pending = new CopyOnWriteArrayList<>();
}
