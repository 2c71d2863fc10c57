// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A browsing session (one tab). Loads fetch nothing: each one is reported to the installed
 * delegates, on the main thread, as an engine reports a page that loads at once (see report()).
 * Calls made before open() wait for it, as they do in the engine.
 */
public class GeckoSession {
    public static final int LOAD_FLAGS_NONE = 0;
    public static final int LOAD_FLAGS_BYPASS_CACHE = 1 << 0;
    public static final int LOAD_FLAGS_BYPASS_PROXY = 1 << 1;
    public static final int LOAD_FLAGS_EXTERNAL = 1 << 2;
    public static final int LOAD_FLAGS_ALLOW_POPUPS = 1 << 3;
    public static final int LOAD_FLAGS_BYPASS_CLASSIFIER = 1 << 4;
    public static final int LOAD_FLAGS_FORCE_ALLOW_DATA_URI = 1 << 5;
    public static final int LOAD_FLAGS_REPLACE_HISTORY = 1 << 6;
    public static final int LOAD_FLAGS_BYPASS_LOAD_URI_DELEGATE = 1 << 7;

    public static final int FINDER_FIND_BACKWARDS = 1;
    public static final int FINDER_FIND_MATCH_CASE = 1 << 1;
    public static final int FINDER_FIND_WHOLE_WORD = 1 << 2;
    public static final int FINDER_FIND_LINKS_ONLY = 1 << 3;
    public static final int FINDER_DISPLAY_HIGHLIGHT_ALL = 1;
    public static final int FINDER_DISPLAY_DIM_PAGE = 1 << 1;
    public static final int FINDER_DISPLAY_DRAW_LINK_OUTLINE = 1 << 2;

    private final GeckoSessionSettings settings;
    private final SessionFinder finder = new SessionFinder(this);
    private final PanZoomController panZoomController = new PanZoomController(this);
    private final WebExtension.SessionController webExtensionController = new WebExtension.SessionController();
    private final List<Runnable> waitingForOpen = new ArrayList<>();
    private final List<Entry> history = new ArrayList<>();
    private int index = -1;
    // Raised by stop() and close(): work posted before then is dropped.
    private int generation;
    private boolean open;
    private boolean active = true;

    private ContentDelegate contentDelegate;
    private ProgressDelegate progressDelegate;
    private NavigationDelegate navigationDelegate;
    private HistoryDelegate historyDelegate;
    private MediaSession.Delegate mediaSessionDelegate;
    private ScrollDelegate scrollDelegate;
    private PromptDelegate promptDelegate;
    private ContentBlocking.Delegate contentBlockingDelegate;
    private PermissionDelegate permissionDelegate;

    public GeckoSession() {
        this(null);
    }

    public GeckoSession(GeckoSessionSettings settings) {
        this.settings = settings == null ? new GeckoSessionSettings() : new GeckoSessionSettings(settings);
    }

    // ---- Lifecycle ----

    public void open(GeckoRuntime runtime) {
        if (open) {
            throw new IllegalStateException("Session is open");
        }
        open = true;
        for (Runnable r : waitingForOpen) {
            post(r);
        }
        waitingForOpen.clear();
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
        generation++;
        waitingForOpen.clear();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFocused(boolean focused) {
    }

    public GeckoSessionSettings getSettings() {
        return settings;
    }

    public SessionFinder getFinder() {
        return finder;
    }

    public PanZoomController getPanZoomController() {
        return panZoomController;
    }

    public WebExtension.SessionController getWebExtensionController() {
        return webExtensionController;
    }

    // ---- Navigation ----

    public static class Loader {
        String uri;
        String referrer;
        int flags;
        Map<String, String> headers;

        public Loader uri(String uri) { this.uri = uri; return this; }
        public Loader uri(Uri uri) { this.uri = uri.toString(); return this; }
        public Loader referrer(String referrer) { this.referrer = referrer; return this; }
        public Loader flags(int flags) { this.flags = flags; return this; }
        public Loader additionalHeaders(Map<String, String> headers) { this.headers = headers; return this; }
    }

    public void loadUri(String uri) {
        load(new Loader().uri(uri));
    }

    /**
     * Asks NavigationDelegate.onLoadRequest first (unless LOAD_FLAGS_BYPASS_LOAD_URI_DELEGATE); a DENY
     * ends the load there. A scheme the engine cannot load goes to onLoadError instead.
     */
    public void load(final Loader loader) {
        if (loader.uri == null) {
            throw new IllegalArgumentException("Load must have a URI");
        }
        whenOpen(gen -> {
            NavigationDelegate nav = navigationDelegate;
            GeckoResult<AllowOrDeny> decision = null;
            if (nav != null && (loader.flags & LOAD_FLAGS_BYPASS_LOAD_URI_DELEGATE) == 0) {
                decision = nav.onLoadRequest(this, new NavigationDelegate.LoadRequest(loader.uri, currentUri(),
                        NavigationDelegate.TARGET_WINDOW_CURRENT, false, false, true));
            }
            if (decision == null) {
                startLoad(loader);
                return;
            }
            decision.accept(answer -> {
                if (gen == generation && open && answer != AllowOrDeny.DENY) {
                    startLoad(loader);
                }
            }, e -> {
                if (gen == generation && open) {
                    startLoad(loader);
                }
            });
        });
    }

    private void startLoad(Loader loader) {
        String scheme = Uri.parse(loader.uri).getScheme();
        scheme = scheme == null ? "" : scheme.toLowerCase(Locale.ROOT);
        if (!(scheme.equals("http") || scheme.equals("https") || scheme.equals("about") || scheme.equals("data")
                || scheme.equals("file") || scheme.equals("resource") || scheme.equals("moz-extension")
                || scheme.equals("blob") || scheme.equals("view-source"))) {
            if (navigationDelegate != null) {
                navigationDelegate.onLoadError(this, loader.uri,
                        new WebRequestError(WebRequestError.ERROR_UNKNOWN_PROTOCOL, WebRequestError.ERROR_CATEGORY_URI));
            }
            return;
        }
        String previous = currentUri();
        Entry entry = new Entry(loader.uri, titleFor(loader.uri));
        if ((loader.flags & LOAD_FLAGS_REPLACE_HISTORY) != 0 && index >= 0) {
            history.set(index, entry);
        } else {
            history.subList(index + 1, history.size()).clear();
            history.add(entry);
            index = history.size() - 1;
        }
        report(previous, true);
    }

    public void reload() {
        reload(LOAD_FLAGS_NONE);
    }

    public void reload(int flags) {
        whenOpen(gen -> {
            if (index >= 0) {
                report(null, false);
            }
        });
    }

    /** Nothing is ever half-loaded here: stop only drops loads still waiting for onLoadRequest. */
    public void stop() {
        generation++;
    }

    public void goBack() {
        gotoHistoryIndexBy(-1);
    }

    public void goBack(boolean userInteraction) {
        gotoHistoryIndexBy(-1);
    }

    public void goForward() {
        gotoHistoryIndexBy(1);
    }

    public void goForward(boolean userInteraction) {
        gotoHistoryIndexBy(1);
    }

    public void gotoHistoryIndex(final int target) {
        whenOpen(gen -> {
            if (target >= 0 && target < history.size() && target != index) {
                index = target;
                report(null, false);
            }
        });
    }

    private void gotoHistoryIndexBy(final int step) {
        whenOpen(gen -> {
            int target = index + step;
            if (target >= 0 && target < history.size()) {
                index = target;
                report(null, false);
            }
        });
    }

    /** Keeps only the current entry. */
    public void purgeHistory() {
        whenOpen(gen -> {
            if (index < 0) {
                return;
            }
            Entry current = history.get(index);
            history.clear();
            history.add(current);
            index = 0;
            if (navigationDelegate != null) {
                navigationDelegate.onCanGoBack(this, false);
                navigationDelegate.onCanGoForward(this, false);
            }
            reportState();
        });
    }

    /** Takes back the history of a saved state and shows its current entry. */
    public void restoreState(final SessionState state) {
        whenOpen(gen -> {
            history.clear();
            history.addAll(state.entries);
            index = Math.min(state.index, history.size() - 1);
            if (index >= 0) {
                report(null, false);
            }
        });
    }

    public void exitFullScreen() {
        whenOpen(gen -> {
            if (contentDelegate != null) {
                contentDelegate.onFullScreen(this, false);
            }
        });
    }

    /**
     * One page load, reported in the engine's order: onPageStart, onProgressChange(10), onLocationChange,
     * onCanGoBack/onCanGoForward, onSecurityChange, onVisited and getVisited (new http(s) entries only),
     * onTitleChange, onFirstContentfulPaint, onProgressChange(100), onPageStop(true), then
     * onHistoryStateChange and onSessionStateChange.
     */
    private void report(String previous, boolean newEntry) {
        Entry entry = history.get(index);
        String uri = entry.uri;
        if (progressDelegate != null) {
            progressDelegate.onPageStart(this, uri);
            progressDelegate.onProgressChange(this, 10);
        }
        if (navigationDelegate != null) {
            navigationDelegate.onLocationChange(this, uri, new ArrayList<>(), false);
            navigationDelegate.onCanGoBack(this, index > 0);
            navigationDelegate.onCanGoForward(this, index < history.size() - 1);
        }
        if (progressDelegate != null) {
            progressDelegate.onSecurityChange(this, new ProgressDelegate.SecurityInformation(uri));
        }
        if (historyDelegate != null && newEntry && (uri.startsWith("http:") || uri.startsWith("https:"))) {
            historyDelegate.onVisited(this, uri, previous, HistoryDelegate.VISIT_TOP_LEVEL);
            historyDelegate.getVisited(this, new String[] {uri});
        }
        if (contentDelegate != null) {
            contentDelegate.onTitleChange(this, entry.title);
            contentDelegate.onFirstContentfulPaint(this);
        }
        if (progressDelegate != null) {
            progressDelegate.onProgressChange(this, 100);
            progressDelegate.onPageStop(this, true);
        }
        reportState();
    }

    private void reportState() {
        SessionState state = new SessionState(history, index);
        if (historyDelegate != null) {
            historyDelegate.onHistoryStateChange(this, state);
        }
        if (progressDelegate != null) {
            progressDelegate.onSessionStateChange(this, state);
        }
    }

    private String currentUri() {
        return index >= 0 ? history.get(index).uri : null;
    }

    /** The title a page without one gets: the address without its scheme and trailing slash. */
    static String titleFor(String uri) {
        String title = uri.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
        return title.endsWith("/") ? title.substring(0, title.length() - 1) : title;
    }

    private interface Step {
        void run(int generation);
    }

    private void whenOpen(final Step step) {
        Runnable r = new Runnable() {
            final int gen = generation;

            @Override
            public void run() {
                if (gen == generation && open) {
                    step.run(gen);
                }
            }
        };
        if (open) {
            post(r);
        } else {
            waitingForOpen.add(r);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- Page output ----

    /** A one-page PDF holding the page title. */
    public GeckoResult<InputStream> saveAsPdf() {
        if (!open || index < 0) {
            return GeckoResult.fromException(new IllegalStateException("No page to save"));
        }
        return GeckoResult.fromValue(new ByteArrayInputStream(pdf(history.get(index).title)));
    }

    /** Printing needs the page; with one, the stand-in answers true as a finished print would. */
    public GeckoResult<Boolean> didPrintPageContent() {
        if (!open || index < 0) {
            return GeckoResult.fromException(new IllegalStateException("No page to print"));
        }
        return GeckoResult.fromValue(true);
    }

    private static byte[] pdf(String title) {
        String text = title.replaceAll("[()\\\\]", " ");
        String stream = "BT /F1 12 Tf 36 800 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- Delegates ----

    public void setContentDelegate(ContentDelegate delegate) { contentDelegate = delegate; }
    public ContentDelegate getContentDelegate() { return contentDelegate; }
    public void setProgressDelegate(ProgressDelegate delegate) { progressDelegate = delegate; }
    public ProgressDelegate getProgressDelegate() { return progressDelegate; }
    public void setNavigationDelegate(NavigationDelegate delegate) { navigationDelegate = delegate; }
    public NavigationDelegate getNavigationDelegate() { return navigationDelegate; }
    public void setHistoryDelegate(HistoryDelegate delegate) { historyDelegate = delegate; }
    public HistoryDelegate getHistoryDelegate() { return historyDelegate; }
    public void setMediaSessionDelegate(MediaSession.Delegate delegate) { mediaSessionDelegate = delegate; }
    public MediaSession.Delegate getMediaSessionDelegate() { return mediaSessionDelegate; }
    public void setScrollDelegate(ScrollDelegate delegate) { scrollDelegate = delegate; }
    public ScrollDelegate getScrollDelegate() { return scrollDelegate; }
    public void setPromptDelegate(PromptDelegate delegate) { promptDelegate = delegate; }
    public PromptDelegate getPromptDelegate() { return promptDelegate; }
    public void setContentBlockingDelegate(ContentBlocking.Delegate delegate) { contentBlockingDelegate = delegate; }
    public ContentBlocking.Delegate getContentBlockingDelegate() { return contentBlockingDelegate; }
    public void setPermissionDelegate(PermissionDelegate delegate) { permissionDelegate = delegate; }
    public PermissionDelegate getPermissionDelegate() { return permissionDelegate; }

    public interface ContentDelegate {
        class ContextElement {
            public static final int TYPE_NONE = 0;
            public static final int TYPE_IMAGE = 1;
            public static final int TYPE_VIDEO = 2;
            public static final int TYPE_AUDIO = 3;

            public final String baseUri;
            public final String linkUri;
            public final String title;
            public final String altText;
            public final int type;
            public final String srcUri;
            public final String textContent;

            public ContextElement(String baseUri, String linkUri, String title, String altText, int type, String srcUri,
                    String textContent) {
                this.baseUri = baseUri;
                this.linkUri = linkUri;
                this.title = title;
                this.altText = altText;
                this.type = type;
                this.srcUri = srcUri;
                this.textContent = textContent;
            }
        }

        default void onTitleChange(GeckoSession session, String title) {}
        default void onFocusRequest(GeckoSession session) {}
        default void onCloseRequest(GeckoSession session) {}
        default void onFullScreen(GeckoSession session, boolean fullScreen) {}
        default void onMetaViewportFitChange(GeckoSession session, String viewportFit) {}
        default void onContextMenu(GeckoSession session, int screenX, int screenY, ContextElement element) {}
        default void onExternalResponse(GeckoSession session, WebResponse response) {}
        default void onCrash(GeckoSession session) {}
        default void onKill(GeckoSession session) {}
        default void onFirstComposite(GeckoSession session) {}
        default void onFirstContentfulPaint(GeckoSession session) {}
        default void onWebAppManifest(GeckoSession session, JSONObject manifest) {}
        default void onShowDynamicToolbar(GeckoSession session) {}
    }

    public interface ProgressDelegate {
        class SecurityInformation {
            public static final int SECURITY_MODE_UNKNOWN = 0;
            public static final int SECURITY_MODE_IDENTIFIED = 1;
            public static final int SECURITY_MODE_VERIFIED = 2;
            public static final int CONTENT_UNKNOWN = 0;
            public static final int CONTENT_BLOCKED = 1;
            public static final int CONTENT_LOADED = 2;

            public final boolean isSecure;
            public final boolean isException;
            public final String origin;
            public final String host;
            public final X509Certificate certificate;
            public final int securityMode;
            public final int mixedModePassive;
            public final int mixedModeActive;

            /** What a page at this address reports: https is secure, with no certificate here. */
            public SecurityInformation(String uri) {
                Uri parsed = Uri.parse(uri);
                isSecure = "https".equalsIgnoreCase(parsed.getScheme());
                isException = false;
                host = parsed.getHost();
                origin = host == null ? null : parsed.getScheme() + "://" + parsed.getAuthority();
                certificate = null;
                securityMode = isSecure ? SECURITY_MODE_IDENTIFIED : SECURITY_MODE_UNKNOWN;
                mixedModePassive = CONTENT_UNKNOWN;
                mixedModeActive = CONTENT_UNKNOWN;
            }
        }

        default void onPageStart(GeckoSession session, String url) {}
        default void onPageStop(GeckoSession session, boolean success) {}
        default void onProgressChange(GeckoSession session, int progress) {}
        default void onSecurityChange(GeckoSession session, SecurityInformation securityInfo) {}
        default void onSessionStateChange(GeckoSession session, SessionState sessionState) {}
    }

    public interface NavigationDelegate {
        int TARGET_WINDOW_NONE = 0;
        int TARGET_WINDOW_CURRENT = 1;
        int TARGET_WINDOW_NEW = 2;

        class LoadRequest {
            public final String uri;
            public final String triggerUri;
            public final int target;
            public final boolean isRedirect;
            public final boolean hasUserGesture;
            public final boolean isDirectNavigation;

            public LoadRequest(String uri, String triggerUri, int target, boolean isRedirect, boolean hasUserGesture,
                    boolean isDirectNavigation) {
                this.uri = uri;
                this.triggerUri = triggerUri;
                this.target = target;
                this.isRedirect = isRedirect;
                this.hasUserGesture = hasUserGesture;
                this.isDirectNavigation = isDirectNavigation;
            }
        }

        @Deprecated
        default void onLocationChange(GeckoSession session, String url, List<PermissionDelegate.ContentPermission> perms) {}

        default void onLocationChange(GeckoSession session, String url, List<PermissionDelegate.ContentPermission> perms,
                Boolean hasUserGesture) {
            onLocationChange(session, url, perms);
        }

        default void onCanGoBack(GeckoSession session, boolean canGoBack) {}
        default void onCanGoForward(GeckoSession session, boolean canGoForward) {}
        default GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) { return null; }
        default GeckoResult<AllowOrDeny> onSubframeLoadRequest(GeckoSession session, LoadRequest request) { return null; }
        default GeckoResult<GeckoSession> onNewSession(GeckoSession session, String uri) { return null; }
        default GeckoResult<String> onLoadError(GeckoSession session, String uri, WebRequestError error) { return null; }
    }

    public interface HistoryDelegate {
        int VISIT_TOP_LEVEL = 1 << 0;
        int VISIT_REDIRECT_TEMPORARY = 1 << 1;
        int VISIT_REDIRECT_PERMANENT = 1 << 2;
        int VISIT_REDIRECT_SOURCE = 1 << 3;
        int VISIT_REDIRECT_SOURCE_PERMANENT = 1 << 4;
        int VISIT_UNRECOVERABLE_ERROR = 1 << 5;

        interface HistoryItem {
            String getUri();
            String getTitle();
        }

        interface HistoryList extends List<HistoryItem> {
            int getCurrentIndex();
        }

        default GeckoResult<Boolean> onVisited(GeckoSession session, String url, String lastVisitedURL, int flags) { return null; }
        default GeckoResult<boolean[]> getVisited(GeckoSession session, String[] urls) { return null; }
        default void onHistoryStateChange(GeckoSession session, HistoryList historyList) {}
    }

    public interface ScrollDelegate {
        default void onScrollChanged(GeckoSession session, int scrollX, int scrollY) {}
    }

    private static final class Entry implements HistoryDelegate.HistoryItem {
        final String uri;
        final String title;

        Entry(String uri, String title) {
            this.uri = uri;
            this.title = title;
        }

        @Override public String getUri() { return uri; }
        @Override public String getTitle() { return title; }
    }

    /** A session's history, kept as a string with toString() and read back with fromString(). */
    public static class SessionState extends AbstractList<HistoryDelegate.HistoryItem> implements HistoryDelegate.HistoryList {
        final List<Entry> entries;
        final int index;

        SessionState(List<Entry> entries, int index) {
            this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
            this.index = index;
        }

        @Override public HistoryDelegate.HistoryItem get(int i) { return entries.get(i); }
        @Override public int size() { return entries.size(); }
        @Override public int getCurrentIndex() { return index; }

        @Override
        public String toString() {
            try {
                JSONArray array = new JSONArray();
                for (Entry e : entries) {
                    array.put(new JSONObject().put("uri", e.uri).put("title", e.title));
                }
                return new JSONObject().put("index", index).put("entries", array).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The state a toString() wrote, or null for anything else. */
        public static SessionState fromString(String json) {
            if (json == null) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.getJSONArray("entries");
                List<Entry> entries = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject e = array.getJSONObject(i);
                    entries.add(new Entry(e.getString("uri"), e.optString("title", "")));
                }
                return new SessionState(entries, object.getInt("index"));
            } catch (JSONException e) {
                return null;
            }
        }
    }

    // ---- Find in page ----

    public static class FinderResult {
        public final boolean found;
        public final boolean wrapped;
        public final int current;
        public final int total;
        public final String searchString;
        public final int flags;
        public final String linkUri;
        public final RectF clientRect;

        FinderResult(boolean found, boolean wrapped, int current, int total, String searchString, int flags) {
            this.found = found;
            this.wrapped = wrapped;
            this.current = current;
            this.total = total;
            this.searchString = searchString;
            this.flags = flags;
            this.linkUri = null;
            this.clientRect = null;
        }
    }

    /** Searches the page text, which here is the page title and its address. */
    public static class SessionFinder {
        private final GeckoSession session;
        private String last;
        private int current;
        private int displayFlags;

        SessionFinder(GeckoSession session) {
            this.session = session;
        }

        /** A null searchString searches again for the last one; current counts from 1. */
        public GeckoResult<FinderResult> find(String searchString, int flags) {
            String search = searchString != null ? searchString : last;
            if (search == null || search.isEmpty()) {
                last = search;
                current = 0;
                return GeckoResult.fromValue(new FinderResult(false, false, 0, 0, search, flags));
            }
            String text = session.index < 0 ? "" : session.history.get(session.index).title + " " + session.currentUri();
            boolean matchCase = (flags & FINDER_FIND_MATCH_CASE) != 0;
            String haystack = matchCase ? text : text.toLowerCase(Locale.ROOT);
            String needle = matchCase ? search : search.toLowerCase(Locale.ROOT);
            int total = 0;
            for (int at = haystack.indexOf(needle); at >= 0; at = haystack.indexOf(needle, at + needle.length())) {
                total++;
            }
            boolean backwards = (flags & FINDER_FIND_BACKWARDS) != 0;
            boolean wrapped = false;
            if (total == 0) {
                current = 0;
            } else if (!search.equals(last) || current == 0) {
                current = backwards ? total : 1;
            } else {
                current += backwards ? -1 : 1;
                if (current < 1 || current > total) {
                    current = backwards ? total : 1;
                    wrapped = true;
                }
            }
            last = search;
            return GeckoResult.fromValue(new FinderResult(total > 0, wrapped, current, total, search, flags));
        }

        public void clear() {
            last = null;
            current = 0;
        }

        public int getDisplayFlags() {
            return displayFlags;
        }

        public void setDisplayFlags(int flags) {
            displayFlags = flags;
        }
    }

    // ---- Permissions ----

    public interface PermissionDelegate {
        int PERMISSION_GEOLOCATION = 0;
        int PERMISSION_DESKTOP_NOTIFICATION = 1;
        int PERMISSION_PERSISTENT_STORAGE = 2;
        int PERMISSION_XR = 3;
        int PERMISSION_AUTOPLAY_INAUDIBLE = 4;
        int PERMISSION_AUTOPLAY_AUDIBLE = 5;
        int PERMISSION_MEDIA_KEY_SYSTEM_ACCESS = 6;
        int PERMISSION_TRACKING = 7;
        int PERMISSION_STORAGE_ACCESS = 8;

        class ContentPermission {
            public static final int VALUE_ALLOW = 1;
            public static final int VALUE_DENY = 2;
            public static final int VALUE_PROMPT = 3;

            public final String uri;
            public final String thirdPartyOrigin;
            public final boolean privateMode;
            public final int permission;
            public final int value;
            public final String contextId;

            public ContentPermission(String uri, String thirdPartyOrigin, boolean privateMode, int permission, int value,
                    String contextId) {
                this.uri = uri;
                this.thirdPartyOrigin = thirdPartyOrigin;
                this.privateMode = privateMode;
                this.permission = permission;
                this.value = value;
                this.contextId = contextId;
            }
        }

        class MediaSource {
            public static final int SOURCE_CAMERA = 0;
            public static final int SOURCE_SCREEN = 1;
            public static final int SOURCE_MICROPHONE = 2;
            public static final int SOURCE_AUDIOCAPTURE = 3;
            public static final int SOURCE_OTHER = 4;
            public static final int TYPE_VIDEO = 0;
            public static final int TYPE_AUDIO = 1;

            public final String id;
            public final String rawId;
            public final String name;
            public final int source;
            public final int type;

            public MediaSource(String id, String rawId, String name, int source, int type) {
                this.id = id;
                this.rawId = rawId;
                this.name = name;
                this.source = source;
                this.type = type;
            }
        }

        interface Callback {
            default void grant() {}
            default void reject() {}
        }

        interface MediaCallback {
            default void grant(String video, String audio) {}
            default void grant(MediaSource video, MediaSource audio) {}
            default void reject() {}
        }

        default void onAndroidPermissionsRequest(GeckoSession session, String[] permissions, Callback callback) {
            callback.reject();
        }

        default GeckoResult<Integer> onContentPermissionRequest(GeckoSession session, ContentPermission perm) { return null; }

        default void onMediaPermissionRequest(GeckoSession session, String uri, MediaSource[] video, MediaSource[] audio,
                MediaCallback callback) {
            callback.reject();
        }
    }

    // ---- Prompts ----

    public interface PromptDelegate {
        /**
         * How a prompt was answered. Stand-in fields for tests: value is what confirm() took (a String,
         * String[] {username, password} for auth, String[] of ids for choices, Uri[] for files, an
         * AllowOrDeny, an Integer, or an Autocomplete.Option), and null after dismiss().
         */
        final class PromptResponse {
            public final BasePrompt prompt;
            public final Object value;

            PromptResponse(BasePrompt prompt, Object value) {
                this.prompt = prompt;
                this.value = value;
            }
        }

        interface PromptInstanceDelegate {
            default void onPromptDismiss(BasePrompt prompt) {}
            default void onPromptUpdate(BasePrompt prompt) {}
        }

        class BasePrompt {
            public final String title;
            private boolean complete;
            private PromptInstanceDelegate delegate;

            protected BasePrompt(String title) {
                this.title = title;
            }

            public PromptResponse dismiss() {
                return answer(null);
            }

            public boolean isComplete() {
                return complete;
            }

            public void setDelegate(PromptInstanceDelegate delegate) {
                this.delegate = delegate;
            }

            public PromptInstanceDelegate getDelegate() {
                return delegate;
            }

            protected PromptResponse answer(Object value) {
                complete = true;
                return new PromptResponse(this, value);
            }
        }

        class AlertPrompt extends BasePrompt {
            public final String message;

            public AlertPrompt(String title, String message) {
                super(title);
                this.message = message;
            }
        }

        class ButtonPrompt extends BasePrompt {
            public static class Type {
                public static final int POSITIVE = 0;
                public static final int NEGATIVE = 2;
            }

            public final String message;

            public ButtonPrompt(String title, String message) {
                super(title);
                this.message = message;
            }

            public PromptResponse confirm(int selection) { return answer(selection); }
        }

        class TextPrompt extends BasePrompt {
            public final String message;
            public final String defaultValue;

            public TextPrompt(String title, String message, String defaultValue) {
                super(title);
                this.message = message;
                this.defaultValue = defaultValue;
            }

            public PromptResponse confirm(String text) { return answer(text); }
        }

        class AuthPrompt extends BasePrompt {
            public static class AuthOptions {
                public static final int AUTH_LEVEL_NONE = 0;
                public static final int AUTH_LEVEL_PW_ENCRYPTED = 1;
                public static final int AUTH_LEVEL_SECURE = 2;

                public static class Flags {
                    public static final int HOST = 1;
                    public static final int PROXY = 2;
                    public static final int ONLY_PASSWORD = 8;
                    public static final int PREVIOUS_FAILED = 16;
                    public static final int CROSS_ORIGIN_SUB_RESOURCE = 32;
                }

                public static class Level {
                    public static final int NONE = AUTH_LEVEL_NONE;
                    public static final int PW_ENCRYPTED = AUTH_LEVEL_PW_ENCRYPTED;
                    public static final int SECURE = AUTH_LEVEL_SECURE;
                }

                public final int flags;
                public final String uri;
                public final int level;
                public final String username;
                public final String password;

                public AuthOptions(int flags, String uri, int level, String username, String password) {
                    this.flags = flags;
                    this.uri = uri;
                    this.level = level;
                    this.username = username;
                    this.password = password;
                }
            }

            public final String message;
            public final AuthOptions authOptions;

            public AuthPrompt(String title, String message, AuthOptions authOptions) {
                super(title);
                this.message = message;
                this.authOptions = authOptions;
            }

            public PromptResponse confirm(String password) { return answer(new String[] {null, password}); }
            public PromptResponse confirm(String username, String password) { return answer(new String[] {username, password}); }
        }

        class ChoicePrompt extends BasePrompt {
            public static class Type {
                public static final int MENU = 1;
                public static final int SINGLE = 2;
                public static final int MULTIPLE = 3;
            }

            public static class Choice {
                public final boolean disabled;
                public final String icon;
                public final String id;
                public final Choice[] items;
                public final String label;
                public final boolean selected;
                public final boolean separator;

                public Choice(String id, String label, Choice[] items, boolean selected, boolean disabled,
                        boolean separator, String icon) {
                    this.id = id;
                    this.label = label;
                    this.items = items;
                    this.selected = selected;
                    this.disabled = disabled;
                    this.separator = separator;
                    this.icon = icon;
                }
            }

            public final String message;
            public final int type;
            public final Choice[] choices;

            public ChoicePrompt(String title, String message, int type, Choice[] choices) {
                super(title);
                this.message = message;
                this.type = type;
                this.choices = choices;
            }

            public PromptResponse confirm(String selectedId) { return answer(new String[] {selectedId}); }
            public PromptResponse confirm(String[] selectedIds) { return answer(selectedIds); }
            public PromptResponse confirm(Choice selectedChoice) { return answer(new String[] {selectedChoice.id}); }

            public PromptResponse confirm(Choice[] selectedChoices) {
                String[] ids = new String[selectedChoices.length];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = selectedChoices[i].id;
                }
                return answer(ids);
            }
        }

        class ColorPrompt extends BasePrompt {
            public final String defaultValue;
            public final String[] predefinedValues;

            public ColorPrompt(String title, String defaultValue, String[] predefinedValues) {
                super(title);
                this.defaultValue = defaultValue;
                this.predefinedValues = predefinedValues;
            }

            public PromptResponse confirm(String color) { return answer(color); }
        }

        class DateTimePrompt extends BasePrompt {
            public static final int TYPE_DATE = 1;
            public static final int TYPE_MONTH = 2;
            public static final int TYPE_WEEK = 3;
            public static final int TYPE_TIME = 4;
            public static final int TYPE_DATETIME_LOCAL = 5;

            public static class Type {
                public static final int DATE = TYPE_DATE;
                public static final int MONTH = TYPE_MONTH;
                public static final int WEEK = TYPE_WEEK;
                public static final int TIME = TYPE_TIME;
                public static final int DATETIME_LOCAL = TYPE_DATETIME_LOCAL;
            }

            public final int type;
            public final String defaultValue;
            public final String minValue;
            public final String maxValue;
            public final String stepValue;

            public DateTimePrompt(String title, int type, String defaultValue, String minValue, String maxValue,
                    String stepValue) {
                super(title);
                this.type = type;
                this.defaultValue = defaultValue;
                this.minValue = minValue;
                this.maxValue = maxValue;
                this.stepValue = stepValue;
            }

            public PromptResponse confirm(String datetime) { return answer(datetime); }
        }

        class FilePrompt extends BasePrompt {
            public static class Type {
                public static final int SINGLE = 1;
                public static final int MULTIPLE = 2;
                public static final int FOLDER = 3;
            }

            public static class Capture {
                public static final int NONE = 0;
                public static final int ANY = 1;
                public static final int USER = 2;
                public static final int ENVIRONMENT = 3;
            }

            public final int type;
            public final String[] mimeTypes;
            public final int capture;

            public FilePrompt(String title, int type, String[] mimeTypes, int capture) {
                super(title);
                this.type = type;
                this.mimeTypes = mimeTypes;
                this.capture = capture;
            }

            public PromptResponse confirm(Context context, Uri uri) { return answer(new Uri[] {uri}); }
            public PromptResponse confirm(Context context, Uri[] uris) { return answer(uris); }
        }

        class PopupPrompt extends BasePrompt {
            public final String targetUri;

            public PopupPrompt(String targetUri) {
                super(null);
                this.targetUri = targetUri;
            }

            public PromptResponse confirm(AllowOrDeny response) { return answer(response); }
        }

        class SharePrompt extends BasePrompt {
            public static class Result {
                public static final int SUCCESS = 0;
                public static final int FAILURE = 1;
                public static final int ABORT = 2;
            }

            public final String text;
            public final String uri;

            public SharePrompt(String title, String text, String uri) {
                super(title);
                this.text = text;
                this.uri = uri;
            }

            public PromptResponse confirm(int response) { return answer(response); }
        }

        class RepostConfirmPrompt extends BasePrompt {
            public RepostConfirmPrompt() {
                super(null);
            }

            public PromptResponse confirm(AllowOrDeny response) { return answer(response); }
        }

        class BeforeUnloadPrompt extends BasePrompt {
            public BeforeUnloadPrompt() {
                super(null);
            }

            public PromptResponse confirm(AllowOrDeny response) { return answer(response); }
        }

        class AutocompleteRequest<T extends Autocomplete.Option<?>> extends BasePrompt {
            public final T[] options;

            public AutocompleteRequest(T[] options) {
                super(null);
                this.options = options;
            }

            public PromptResponse confirm(Autocomplete.Option<?> selection) { return answer(selection); }
        }

        default GeckoResult<PromptResponse> onAlertPrompt(GeckoSession session, AlertPrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onButtonPrompt(GeckoSession session, ButtonPrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onTextPrompt(GeckoSession session, TextPrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onAuthPrompt(GeckoSession session, AuthPrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onChoicePrompt(GeckoSession session, ChoicePrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onColorPrompt(GeckoSession session, ColorPrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onDateTimePrompt(GeckoSession session, DateTimePrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onPopupPrompt(GeckoSession session, PopupPrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onSharePrompt(GeckoSession session, SharePrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onRepostConfirmPrompt(GeckoSession session, RepostConfirmPrompt prompt) { return null; }
        default GeckoResult<PromptResponse> onBeforeUnloadPrompt(GeckoSession session, BeforeUnloadPrompt prompt) { return null; }

        default GeckoResult<PromptResponse> onLoginSave(GeckoSession session,
                AutocompleteRequest<Autocomplete.LoginSaveOption> request) { return null; }

        default GeckoResult<PromptResponse> onLoginSelect(GeckoSession session,
                AutocompleteRequest<Autocomplete.LoginSelectOption> request) { return null; }
    }
}
