package models;

import entities.SiteSecurityInfo;

import org.mozilla.geckoview.GeckoSession;

/** Whether the tab's page came over a secure connection; the security sheet reads the same object. */
public class SecurityInfo extends SiteSecurityInfo {

    public final boolean isSecure;

    public SecurityInfo(boolean isSecure) {
        this.isSecure = secure = isSecure;
    }

    /** The engine's report for the page at uri. */
    public SecurityInfo(GeckoSession.ProgressDelegate.SecurityInformation info, String uri) {
        this(info.isSecure);
        this.uri = detailsUri = uri;
        origin = info.origin;
    }
}
