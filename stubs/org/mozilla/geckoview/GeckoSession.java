// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A tab: each load is reported at once to the delegates on the main thread; calls before open() wait for it. */
public class GeckoSession {
    private final GeckoSessionSettings settings = new GeckoSessionSettings();
    private final SessionFinder finder = new SessionFinder(this);
    private final PanZoomController panZoomController = new PanZoomController();
    private final WebExtension.SessionController webExtensionController = new WebExtension.SessionController();
    private final List<Runnable> waitingForOpen = new ArrayList<>();
    private final List<Entry> history = new ArrayList<>();
    private int index = -1;
    // Raised by close(): work posted before then is dropped.
    private int generation;
    private boolean open;

    private ContentDelegate contentDelegate;
    private ProgressDelegate progressDelegate;
    private NavigationDelegate navigationDelegate;
    private HistoryDelegate historyDelegate;
    private ScrollDelegate scrollDelegate;
    private PromptDelegate promptDelegate;
    private PermissionDelegate permissionDelegate;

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

    /**
     * This does nothing here. In GeckoView, an inactive session stops rendering and uses less
     * memory.
     */
    public void setActive(boolean active) {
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

    /** Asks NavigationDelegate.onLoadRequest first (a DENY ends the load); a scheme the engine cannot load is dropped. */
    public void loadUri(final String uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Load must have a URI");
        }
        whenOpen(gen -> {
            GeckoResult<AllowOrDeny> decision = navigationDelegate == null ? null
                    : navigationDelegate.onLoadRequest(this, new NavigationDelegate.LoadRequest(uri));
            if (decision == null) {
                startLoad(uri);
                return;
            }
            decision.accept(answer -> {
                if (gen == generation && open && answer != AllowOrDeny.DENY) {
                    startLoad(uri);
                }
            }, e -> {
                if (gen == generation && open) {
                    startLoad(uri);
                }
            });
        });
    }

    private void startLoad(String uri) {
        String scheme = Uri.parse(uri).getScheme();
        scheme = scheme == null ? "" : scheme.toLowerCase(Locale.ROOT);
        if (!(scheme.equals("http") || scheme.equals("https") || scheme.equals("about") || scheme.equals("data")
                || scheme.equals("file") || scheme.equals("resource") || scheme.equals("moz-extension")
                || scheme.equals("blob") || scheme.equals("view-source"))) {
            return;
        }
        String previous = index >= 0 ? history.get(index).uri : null;
        history.subList(index + 1, history.size()).clear();
        history.add(new Entry(uri));
        index = history.size() - 1;
        report(previous, true);
    }

    public void reload() {
        whenOpen(gen -> {
            if (index >= 0) {
                report(null, false);
            }
        });
    }

    public void goBack() {
        go(-1);
    }

    public void goForward() {
        go(1);
    }

    private void go(final int step) {
        whenOpen(gen -> {
            int target = index + step;
            if (target >= 0 && target < history.size()) {
                index = target;
                report(null, false);
            }
        });
    }

    /** One load in order: start, progress, location, back/forward, security, title, progress, stop, scroll position, then the history visit. */
    private void report(String previous, boolean newEntry) {
        Entry entry = history.get(index);
        String uri = entry.uri;
        if (progressDelegate != null) {
            progressDelegate.onPageStart(this, uri);
            progressDelegate.onProgressChange(this, 10);
        }
        if (navigationDelegate != null) {
            // Always passes an empty permission list. GeckoView lists the permissions stored for
            // the page.
            navigationDelegate.onLocationChange(this, uri, new ArrayList<>(), false);
            navigationDelegate.onCanGoBack(this, index > 0);
            navigationDelegate.onCanGoForward(this, index < history.size() - 1);
        }
        if (progressDelegate != null) {
            progressDelegate.onSecurityChange(this, new ProgressDelegate.SecurityInformation(uri));
        }
        if (contentDelegate != null) {
            contentDelegate.onTitleChange(this, entry.title);
        }
        if (progressDelegate != null) {
            progressDelegate.onProgressChange(this, 100);
            progressDelegate.onPageStop(this, true);
        }
        // No content to scroll: a loaded page stands at its top.
        if (scrollDelegate != null)
            scrollDelegate.onScrollChanged(this, 0, 0);
        if (historyDelegate != null && newEntry && (uri.startsWith("http:") || uri.startsWith("https:"))) {
            historyDelegate.onVisited(this, uri, previous, HistoryDelegate.VISIT_TOP_LEVEL);
        }
    }

    private interface Step {
        void run(int generation);
    }

    private void whenOpen(final Step step) {
        final int gen = generation;
        Runnable r = () -> {
            if (gen == generation && open) {
                step.run(gen);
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

    /** A one-page PDF holding the page title. */
    public GeckoResult<InputStream> saveAsPdf() {
        if (!open || index < 0) {
            return GeckoResult.fromException(new IllegalStateException("No page to save"));
        }
        return GeckoResult.fromValue(new ByteArrayInputStream(pdf(history.get(index).title)));
    }

    /** With a page, answers true as a finished print would. */
    public GeckoResult<Boolean> didPrintPageContent() {
        if (!open || index < 0) {
            return GeckoResult.fromException(new IllegalStateException("No page to print"));
        }
        return GeckoResult.fromValue(true);
    }

    private static byte[] pdf(String title) {
        String stream = "BT /F1 12 Tf 36 800 Td (" + title.replaceAll("[()\\\\]", " ") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public void setContentDelegate(ContentDelegate delegate) { contentDelegate = delegate; }
    public ContentDelegate getContentDelegate() { return contentDelegate; }
    public void setProgressDelegate(ProgressDelegate delegate) { progressDelegate = delegate; }
    public void setNavigationDelegate(NavigationDelegate delegate) { navigationDelegate = delegate; }
    public NavigationDelegate getNavigationDelegate() { return navigationDelegate; }
    public void setHistoryDelegate(HistoryDelegate delegate) { historyDelegate = delegate; }
    /**
     * The media session delegate is thrown away, so no media events are ever sent. GeckoView keeps
     * it and reports media playback through it.
     */
    public void setMediaSessionDelegate(MediaSession.Delegate delegate) {}
    public void setScrollDelegate(ScrollDelegate delegate) { scrollDelegate = delegate; }
    public void setPromptDelegate(PromptDelegate delegate) { promptDelegate = delegate; }
    public PromptDelegate getPromptDelegate() { return promptDelegate; }
    /**
     * The content-blocking delegate is thrown away too, so nothing reports blocked content.
     * GeckoView keeps it and reports blocked trackers through it.
     */
    public void setContentBlockingDelegate(ContentBlocking.Delegate delegate) {}
    public void setPermissionDelegate(PermissionDelegate delegate) { permissionDelegate = delegate; }
    public PermissionDelegate getPermissionDelegate() { return permissionDelegate; }

    public interface ContentDelegate {
        class ContextElement {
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
        default void onCloseRequest(GeckoSession session) {}
        default void onFullScreen(GeckoSession session, boolean fullScreen) {}
        default void onMetaViewportFitChange(GeckoSession session, String viewportFit) {}
        default void onContextMenu(GeckoSession session, int screenX, int screenY, ContextElement element) {}
        default void onExternalResponse(GeckoSession session, WebResponse response) {}
        default void onShowDynamicToolbar(GeckoSession session) {}
    }

    public interface ProgressDelegate {
        class SecurityInformation {
            public final boolean isSecure;
            public final String origin;

            /** https is secure; the origin is scheme://authority. */
            public SecurityInformation(String uri) {
                Uri parsed = Uri.parse(uri);
                isSecure = "https".equalsIgnoreCase(parsed.getScheme());
                origin = parsed.getHost() == null ? null : parsed.getScheme() + "://" + parsed.getAuthority();
            }
        }

        default void onPageStart(GeckoSession session, String url) {}
        default void onPageStop(GeckoSession session, boolean success) {}
        default void onProgressChange(GeckoSession session, int progress) {}
        default void onSecurityChange(GeckoSession session, SecurityInformation securityInfo) {}
    }

    public interface NavigationDelegate {
        class LoadRequest {
            public final String uri;

            /**
             * Holds only the address. GeckoView's request also carries the triggering URI, the
             * target, whether it is a redirect and whether it came from a user gesture.
             */
            LoadRequest(String uri) {
                this.uri = uri;
            }
        }

        default void onLocationChange(GeckoSession session, String url, List<PermissionDelegate.ContentPermission> perms,
                Boolean hasUserGesture) {}
        default void onCanGoBack(GeckoSession session, boolean canGoBack) {}
        default void onCanGoForward(GeckoSession session, boolean canGoForward) {}
        default GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) { return null; }
        default GeckoResult<GeckoSession> onNewSession(GeckoSession session, String uri) { return null; }
    }

    public interface HistoryDelegate {
        int VISIT_TOP_LEVEL = 1;
        int VISIT_REDIRECT_SOURCE = 1 << 3;

        default GeckoResult<Boolean> onVisited(GeckoSession session, String url, String lastVisitedURL, int flags) { return null; }
    }

    public interface ScrollDelegate {
        default void onScrollChanged(GeckoSession session, int scrollX, int scrollY) {}
    }

    private static final class Entry {
        final String uri;
        // A page without a title gets its address without the scheme and trailing slash.
        final String title;

        Entry(String uri) {
            this.uri = uri;
            String t = uri.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
            title = t.endsWith("/") ? t.substring(0, t.length() - 1) : t;
        }
    }

    public static class FinderResult {
        public final int current;
        public final int total;

        FinderResult(int current, int total) {
            this.current = current;
            this.total = total;
        }
    }

    /** Searches the page text, here its title and address, ignoring case; flag 1 searches backwards. */
    public static class SessionFinder {
        private final GeckoSession session;
        private String last;
        private int current;

        SessionFinder(GeckoSession session) {
            this.session = session;
        }

        /** A null searchString searches again for the last one; current counts from 1. */
        public GeckoResult<FinderResult> find(String searchString, int flags) {
            String search = searchString != null ? searchString : last;
            if (search == null || search.isEmpty()) {
                last = search;
                current = 0;
                return GeckoResult.fromValue(new FinderResult(0, 0));
            }
            Entry page = session.index < 0 ? null : session.history.get(session.index);
            String text = page == null ? "" : (page.title + " " + page.uri).toLowerCase(Locale.ROOT);
            String needle = search.toLowerCase(Locale.ROOT);
            int total = 0;
            for (int at = text.indexOf(needle); at >= 0; at = text.indexOf(needle, at + needle.length())) {
                total++;
            }
            boolean backwards = (flags & 1) != 0;
            if (total == 0) {
                current = 0;
            } else if (!search.equals(last) || current == 0) {
                current = backwards ? total : 1;
            } else {
                current += backwards ? -1 : 1;
                if (current < 1 || current > total) {
                    current = backwards ? total : 1;
                }
            }
            last = search;
            return GeckoResult.fromValue(new FinderResult(current, total));
        }

        public void clear() {
            last = null;
            current = 0;
        }
    }

    public interface PermissionDelegate {
        int PERMISSION_MEDIA_KEY_SYSTEM_ACCESS = 6;

        class ContentPermission {
            public static final int VALUE_ALLOW = 1;
            public static final int VALUE_DENY = 2;
            public static final int VALUE_PROMPT = 3;

            public final String uri;
            public final int permission;

            public ContentPermission(String uri, String thirdPartyOrigin, boolean privateMode, int permission, int value,
                    String contextId) {
                // Only uri and permission are kept. thirdPartyOrigin, privateMode, value and
                // contextId are ignored, while GeckoView offers each of them as a field.
                this.uri = uri;
                this.permission = permission;
            }
        }

        default GeckoResult<Integer> onContentPermissionRequest(GeckoSession session, ContentPermission perm) { return null; }
    }

    public interface PromptDelegate {
        /** Stand-in: value is what confirm() took (String[] for auth and choices), null after dismiss(). */
        final class PromptResponse {
            public final Object value;

            PromptResponse(Object value) {
                this.value = value;
            }
        }

        interface PromptInstanceDelegate {
            default void onPromptDismiss(BasePrompt prompt) {}
        }

        class BasePrompt {
            public final String title;
            private boolean complete;

            protected BasePrompt(String title) {
                this.title = title;
            }

            public PromptResponse dismiss() {
                return answer(null);
            }

            public boolean isComplete() {
                return complete;
            }

            /**
             * The delegate is thrown away, so onPromptDismiss never runs. GeckoView keeps it and
             * calls it when the engine withdraws the prompt.
             */
            public void setDelegate(PromptInstanceDelegate delegate) {
            }

            protected PromptResponse answer(Object value) {
                complete = true;
                return new PromptResponse(value);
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
            /**
             * message and defaultValue are ignored and there is no confirm(String), so a text
             * prompt can only be dismissed. GeckoView's TextPrompt keeps both fields and can be
             * confirmed with the entered text.
             */
            public TextPrompt(String title, String message, String defaultValue) {
                super(title);
            }
        }

        class AuthPrompt extends BasePrompt {
            public static class AuthOptions {
                public static final int AUTH_LEVEL_NONE = 0;

                public static class Flags {
                    public static final int ONLY_PASSWORD = 8;
                }

                public final int flags;
                public final int level;
                public final String username;
                public final String password;

                public AuthOptions(int flags, String uri, int level, String username, String password) {
                    // uri is ignored, while GeckoView keeps it as a field.
                    this.flags = flags;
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
                public static final int SINGLE = 2;
                public static final int MULTIPLE = 3;
            }

            public static class Choice {
                public final boolean disabled;
                public final String id;
                public final Choice[] items;
                public final String label;
                public final boolean selected;
                public final boolean separator;

                public Choice(String id, String label, Choice[] items, boolean selected, boolean disabled,
                        boolean separator, String icon) {
                    // icon is ignored, while GeckoView keeps it as a field.
                    this.id = id;
                    this.label = label;
                    this.items = items;
                    this.selected = selected;
                    this.disabled = disabled;
                    this.separator = separator;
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

            public ColorPrompt(String title, String defaultValue, String[] predefinedValues) {
                super(title);
                this.defaultValue = defaultValue;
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
                public static final int TIME = TYPE_TIME;
            }

            public final int type;
            public final String defaultValue;
            public final String minValue;
            public final String maxValue;

            public DateTimePrompt(String title, int type, String defaultValue, String minValue, String maxValue,
                    String stepValue) {
                super(title);
                this.type = type;
                this.defaultValue = defaultValue;
                this.minValue = minValue;
                this.maxValue = maxValue;
            }

            public PromptResponse confirm(String datetime) { return answer(datetime); }
        }

        class FilePrompt extends BasePrompt {
            public static class Type {
                public static final int SINGLE = 1;
                public static final int MULTIPLE = 2;
                public static final int FOLDER = 3;
            }

            public final int type;
            public final String[] mimeTypes;

            public FilePrompt(String title, int type, String[] mimeTypes, int capture) {
                super(title);
                // capture is ignored, while GeckoView keeps it as a field.
                this.type = type;
                this.mimeTypes = mimeTypes;
            }

            public PromptResponse confirm(Context context, Uri[] uris) { return answer(uris); }
        }

        class PopupPrompt extends BasePrompt {
            /**
             * This has no target address and no confirm, so a popup can only be dismissed.
             * GeckoView's PopupPrompt carries the popup's target and can be answered with allow or
             * deny.
             */
            PopupPrompt() {
                super(null);
            }
        }

        class SharePrompt extends BasePrompt {
            /**
             * This holds nothing to share and has no confirm, so it can only be dismissed.
             * GeckoView's SharePrompt carries the title, text and address to share and takes a
             * result code.
             */
            SharePrompt() {
                super(null);
            }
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
