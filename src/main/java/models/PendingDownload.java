/*
 * Immutable pair of a GeckoView WebResponse and an int id, both fixed at construction.
 */
package models;

import org.mozilla.geckoview.WebResponse;

public class PendingDownload {
    public final WebResponse response;

    public final int id;

    public PendingDownload(WebResponse response, int id) {
        this.response = response;
        this.id = id;
    }
}
