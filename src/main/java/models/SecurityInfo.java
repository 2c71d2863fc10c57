/*
 * Site security details built either from a plain flag or from GeckoView security information plus
 * a URI.
 */
package models;

import entities.SiteSecurityInfo;

import org.mozilla.geckoview.GeckoSession;

public class SecurityInfo extends SiteSecurityInfo {
    public final boolean isSecure;

    public SecurityInfo(boolean isSecure) {
        // Sets both this final flag and the inherited secure field, so the two always agree.
        this.isSecure = secure = isSecure;
    }

    public SecurityInfo(GeckoSession.ProgressDelegate.SecurityInformation info, String uri) {
        this(info.isSecure);
        // The same URI fills both uri and detailsUri.
        this.uri = detailsUri = uri;
        origin = info.origin;
    }
}
