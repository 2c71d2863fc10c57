package models;

import org.mozilla.geckoview.WebResponse;

/** PLACEHOLDER (issue6 owns it): a download response waiting for the user's answer. */
public class PendingDownload {

    public final WebResponse response;
    public final int id;

    public PendingDownload(WebResponse response, int id) {
        this.response = response;
        this.id = id;
    }
}
