package gecko;

import android.graphics.Bitmap;

import models.TabInfo;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;

/**
 * One browser tab: its state and the GeckoSession that shows it. The session is made on first
 * use, so restored tabs cost nothing until they are opened.
 */
public class GeckoTab {

    public TabInfo info;

    // The same object as info, under the name other callers read.
    public TabInfo state;

    // Null until getSession() first makes it; geckoSession is the same session.
    public GeckoSession session, geckoSession;

    // The page as last captured, or null.
    public Bitmap thumbnail;

    public GeckoTab(TabInfo info) {
        this.info = state = info;
    }

    /** The tab's session, made (not opened) on first use with the tab's viewport mode. */
    public GeckoSession getSession() {
        if (session == null) {
            session = geckoSession = new GeckoSession();
            applyViewport();
        }
        return session;
    }

    public void setActive(boolean active) {
        if (active)
            info.timestamp = System.currentTimeMillis();
        if (session != null)
            session.setActive(active);
    }

    /** Gives this tab, kept as a placeholder, the state of another; its session is reused. */
    public void reset(TabInfo info) {
        this.info = state = info;
        if (session != null)
            applyViewport();
    }

    public void reload() {
        if (session != null)
            session.reload();
    }

    /** Applies the tab's settings to its session again, after a setting changed. */
    public void refresh() {
        if (session != null)
            applyViewport();
    }

    private void applyViewport() {
        session.getSettings().setViewportMode(info.desktopMode
                ? GeckoSessionSettings.VIEWPORT_MODE_DESKTOP : GeckoSessionSettings.VIEWPORT_MODE_MOBILE);
    }
}
