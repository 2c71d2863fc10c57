// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** A page's media session: no media plays here, so its delegate hears nothing. */
public class MediaSession {
    /**
     * Empty here; GeckoView's declares default playback callbacks.
     */
    public interface Delegate {
    }
}
