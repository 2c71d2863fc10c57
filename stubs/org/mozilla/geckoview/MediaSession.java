// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** A page's media session. No media plays here, so nothing reports one; the types let delegates be written. */
public class MediaSession {
    public interface Delegate {
        default void onActivated(GeckoSession session, MediaSession mediaSession) {
        }

        default void onDeactivated(GeckoSession session, MediaSession mediaSession) {
        }

        default void onMetadata(GeckoSession session, MediaSession mediaSession, Metadata meta) {
        }

        default void onFeatures(GeckoSession session, MediaSession mediaSession, long features) {
        }

        default void onPlay(GeckoSession session, MediaSession mediaSession) {
        }

        default void onPause(GeckoSession session, MediaSession mediaSession) {
        }

        default void onStop(GeckoSession session, MediaSession mediaSession) {
        }

        default void onPositionState(GeckoSession session, MediaSession mediaSession, PositionState state) {
        }

        default void onFullscreen(GeckoSession session, MediaSession mediaSession, boolean enabled, ElementMetadata meta) {
        }
    }

    public static class Metadata {
        public final String title;
        public final String artist;
        public final String album;

        public Metadata(String title, String artist, String album) {
            this.title = title;
            this.artist = artist;
            this.album = album;
        }
    }

    public static class PositionState {
        public final double duration;
        public final double position;
        public final double playbackRate;

        public PositionState(double duration, double position, double playbackRate) {
            this.duration = duration;
            this.position = position;
            this.playbackRate = playbackRate;
        }
    }

    public static class ElementMetadata {
        public final String source;
        public final double duration;
        public final long width;
        public final long height;
        public final int audioTrackCount;
        public final int videoTrackCount;

        public ElementMetadata(String source, double duration, long width, long height, int audioTrackCount, int videoTrackCount) {
            this.source = source;
            this.duration = duration;
            this.width = width;
            this.height = height;
            this.audioTrackCount = audioTrackCount;
            this.videoTrackCount = videoTrackCount;
        }
    }

    public MediaSession(GeckoSession session) {
    }

    public boolean isActive() {
        return false;
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }
}
