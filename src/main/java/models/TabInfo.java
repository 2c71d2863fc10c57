package models;

import android.net.Uri;

import entities.SiteSecurityInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state of one open tab: what the session store saves and the archive job moves to the
 * tabstate table.
 */
public class TabInfo {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    // Tab id for this run of the app (prompts name their tab by it); it is not saved.
    public int id = nextId.getAndIncrement();

    // Saved key of the tab; the tabstate table keeps it as file_session_id.
    public String sessionId = UUID.randomUUID().toString();

    public String url;

    public String title;

    // A url asked for whose load has not been issued yet.
    public String pendingUrl;

    // When the tab was last made active.
    public long timestamp = System.currentTimeMillis();

    public boolean desktopMode;

    public boolean canGoForward;

    public boolean canGoBack;

    // The security of the page shown, as the engine last reported it.
    public SecurityInfo security;

    // A blank tab that the next opened page may take over.
    public boolean isPlaceholder;

    /** The url the tab shows or is about to load; never null. */
    public String getUrl() {
        if (pendingUrl != null)
            return pendingUrl;
        return getPageUrl();
    }

    /** The url of the page loaded in the tab; never null. */
    public String getPageUrl() {
        return url != null ? url : "";
    }

    // The page's security as last reported; null until then.
    public SiteSecurityInfo securityInfo;

    public String favicon;

    public String getFavicon() {
        return favicon;
    }

    /** Scheme and host of the page url, or the url itself when it has no host. */
    public String getOrigin() {
        Uri uri = Uri.parse(getUrl());
        return uri.getHost() != null ? uri.getScheme() + "://" + uri.getHost() : getUrl();
    }
}
