/*
 * Pairs a tab's TabInfo with a lazily created GeckoSession and a thumbnail, and keeps the
 * session's viewport mode in step with info.desktopMode. The session exists only after the first
 * getSession call; before that, setActive, reload and refresh touch only the info or do nothing.
 */
package gecko;

import android.graphics.Bitmap;

import models.TabInfo;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;

public class GeckoTab {
    public TabInfo info;

    public TabInfo state;

    public GeckoSession session, geckoSession;

    public Bitmap thumbnail;

    public GeckoTab(TabInfo info) {
        // info and state are assigned the same object, here and in reset.
        this.info = state = info;
    }

    public GeckoSession getSession() {
        if (session == null) {
            // session and geckoSession are set together, and the viewport is applied at once so a
            // new session starts in the tab's desktop or mobile mode.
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

    public void reset(TabInfo info) {
        this.info = state = info;
        if (session != null)
            applyViewport();
    }

    public void reload() {
        if (session != null)
            session.reload();
    }

    public void refresh() {
        if (session != null)
            applyViewport();
    }

    private void applyViewport() {
        // Callers check that session is non-null first; desktopMode true selects the desktop
        // viewport and false selects mobile.
        session.getSettings().setViewportMode(info.desktopMode
                ? GeckoSessionSettings.VIEWPORT_MODE_DESKTOP : GeckoSessionSettings.VIEWPORT_MODE_MOBILE);
    }
}
