package models;

import org.mozilla.geckoview.WebResponse;

/** A response the browser parked until its download is confirmed; id is the offer's DownloadItem.id. */
public class PendingDownload {

    public final WebResponse response;

    public final int id;

    public PendingDownload(WebResponse response, int id) {
        this.response = response;
        this.id = id;
    }
}
