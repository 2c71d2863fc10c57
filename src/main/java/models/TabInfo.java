/*
 * Mutable state of one browser tab, given a process-wide unique id, a random session id and a
 * creation time when it is made.
 */
package models;

import android.net.Uri;

import entities.SiteSecurityInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class TabInfo {
    /**
     * Shared by all instances; getAndIncrement gives each new tab a distinct id starting at 1,
     * even when tabs are created on several threads.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public int id = nextId.getAndIncrement();

    public String sessionId = UUID.randomUUID().toString();

    public String url;

    public String title;

    public String pendingUrl;

    public long timestamp = System.currentTimeMillis();

    public boolean desktopMode;

    public boolean canGoForward;

    public boolean canGoBack;

    public SecurityInfo security;

    public boolean isPlaceholder;

    /**
     * A pending URL, when set, takes precedence over the loaded one; with neither set, the result
     * is an empty string.
     */
    public String getUrl() {
        if (pendingUrl != null)
            return pendingUrl;
        return getPageUrl();
    }

    public String getPageUrl() {
        return url != null ? url : "";
    }

    public SiteSecurityInfo securityInfo;

    public String favicon;

    public String getFavicon() {
        return favicon;
    }

    public String getOrigin() {
        Uri uri = Uri.parse(getUrl());
        return uri.getHost() != null ? uri.getScheme() + "://" + uri.getHost() : getUrl();
    }
}
