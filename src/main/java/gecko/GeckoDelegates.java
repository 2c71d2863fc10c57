/*
 * Routes GeckoView session events to tabs and the browser screen through one shared delegate
 * object. Each callback finds the tab for the session through TabManagerProvider and always
 * updates the tab's stored info. It changes the UI only when the static fragment is attached and
 * the tab is the current one. Prompts go through show, which registers a pending result with
 * PromptDialogs before posting a PromptRequest, and dialog listeners later complete that result.
 * History, visits and login exceptions are read or written on each Room database's query executor.
 */
package gecko;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.belvetia.firedown.R;
import com.belvetia.firedown.database.LoginsDatabase;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

import entities.HistoryEntry;
import entities.VisitedEntry;

import executors.RoomExecutor;

import data.HistoryHolder;
import data.LoginsRepositoryHolder;
import data.TrackingPermissionsHolder;

import helpers.UrlHelper;
import helpers.WebHelper;

import java.util.List;
import java.util.Locale;

import models.PromptRequest;
import models.SecurityInfo;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.Autocomplete;
import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.PromptResponse;
import org.mozilla.geckoview.MediaSession;
import org.mozilla.geckoview.OrientationController;
import org.mozilla.geckoview.WebResponse;

import providers.TabManagerProvider;

import viewmodels.AutoCompleteViewModel;

public final class GeckoDelegates extends browser.SessionPromptDelegate implements GeckoSession.ContentDelegate, GeckoSession.ProgressDelegate,
        GeckoSession.NavigationDelegate, GeckoSession.HistoryDelegate, GeckoSession.ScrollDelegate,
        GeckoSession.PromptDelegate, GeckoSession.PermissionDelegate, MediaSession.Delegate, ContentBlocking.Delegate,
        OrientationController.OrientationDelegate {
    /**
     * Set from outside. While it is null or not added, UI callbacks do nothing, and prompts and
     * orientation locks are refused or dismissed.
     */
    public static BrowserFragment fragment;

    /**
     * One object serves every interface. The typed fields below hand out the same instance under
     * each delegate type.
     */
    private static final GeckoDelegates DELEGATES = new GeckoDelegates();

    public static final GeckoSession.ContentDelegate contentDelegate = DELEGATES;
    public static final GeckoSession.ProgressDelegate progressDelegate = DELEGATES;
    public static final GeckoSession.NavigationDelegate navigationDelegate = DELEGATES;
    public static final GeckoSession.HistoryDelegate historyDelegate = DELEGATES;
    public static final MediaSession.Delegate mediaSessionDelegate = DELEGATES;
    public static final GeckoSession.ScrollDelegate scrollDelegate = DELEGATES;
    public static final GeckoSession.PromptDelegate promptDelegate = DELEGATES;
    public static final ContentBlocking.Delegate contentBlockingDelegate = DELEGATES;
    public static final GeckoSession.PermissionDelegate permissionDelegate = DELEGATES;
    public static final OrientationController.OrientationDelegate orientationDelegate = DELEGATES;

    /**
     * Indexed by perm.permission and bounds-checked in onContentPermissionRequest, so only values
     * 0 to 8 get a dialog. Indices 4 and 5 share the same autoplay message.
     */
    private static final int[] PERMISSION_MESSAGES = {R.string.permission_location, R.string.permission_notification,
            R.string.permission_storage, R.string.permission_xr, R.string.permission_autoplay,
            R.string.permission_autoplay, R.string.permission_media_key, R.string.permission_tracking,
            R.string.permission_storage_access};

    private static GeckoTab tab(GeckoSession session) {
        return TabManagerProvider.INSTANCE.getTab(session);
    }

    private static boolean current(GeckoTab tab) {
        // Gate for every UI change: the fragment must be attached and the tab must be the current
        // tab, so background tabs never touch the screen.
        return fragment != null && fragment.isAdded() && tab != null
                && tab == TabManagerProvider.INSTANCE.getCurrentTab();
    }

    @Override
    public void onTitleChange(GeckoSession session, String title) {
        // The title is stored even for background tabs, so switching to one shows its latest
        // title.
        GeckoTab tab = tab(session);
        if (tab != null)
            tab.info.title = title;
    }

    @Override
    public void onFullScreen(GeckoSession session, boolean fullScreen) {
        if (current(tab(session)))
            fragment.setFullscreen(fullScreen);
    }

    @Override
    public GeckoResult<AllowOrDeny> onOrientationLock(int orientation) {
        // GeckoView gives no session here, so only the fragment's presence is checked before
        // locking orientation.
        if (fragment == null || !fragment.isAdded())
            return GeckoResult.fromValue(AllowOrDeny.DENY);
        fragment.setOrientation(orientation);
        return GeckoResult.fromValue(AllowOrDeny.ALLOW);
    }

    @Override
    public void onMetaViewportFitChange(GeckoSession session, String viewportFit) {
        if (current(tab(session)))
            fragment.setDisplayCutoutMode(viewportFit);
    }

    @Override
    public void onContextMenu(GeckoSession session, int screenX, int screenY, ContextElement element) {
        GeckoTab tab = tab(session);
        if (current(tab))
            fragment.onContextElement(tab, element);
    }

    @Override
    public void onExternalResponse(GeckoSession session, WebResponse response) {
        if (current(tab(session)))
            fragment.handleDownloadResponse(response);
    }

    @Override
    public void onShowDynamicToolbar(GeckoSession session) {
        if (current(tab(session)))
            fragment.resetToolbar();
    }

    @Override
    public void onCloseRequest(GeckoSession session) {
        GeckoTab tab = tab(session);
        // Removes the tab and notifies listeners whether or not it is current.
        if (tab != null) {
            TabManagerProvider.INSTANCE.removeTab(tab);
            TabManagerProvider.INSTANCE.notifyTabsChanged();
        }
    }

    @Override
    public void onProgressChange(GeckoSession session, int progress) {
        if (current(tab(session)))
            fragment.pageViewModel.pageState.setValue(progress);
    }

    @Override
    public void onScrollChanged(GeckoSession session, int scrollX, int scrollY) {
        if (current(tab(session)))
            fragment.updateRefreshEnabled(scrollY);
    }

    @Override
    public void onPageStop(GeckoSession session, boolean success) {
        GeckoTab tab = tab(session);
        if (current(tab))
            fragment.captureThumbnail(tab);
    }

    @Override
    public void onSecurityChange(GeckoSession session, SecurityInformation securityInfo) {
        GeckoTab tab = tab(session);
        if (tab == null)
            return;
        // Builds one SecurityInfo from GeckoView's data and the tab's stored url, and assigns it
        // to both fields so they always refer to the same object.
        tab.info.securityInfo = tab.info.security = new SecurityInfo(securityInfo, tab.info.getUrl());
        if (current(tab))
            fragment.onSecurityChanged(securityInfo);
    }

    @Override
    public void onLocationChange(GeckoSession session, String url, List<GeckoSession.PermissionDelegate.ContentPermission> perms,
                                 Boolean hasUserGesture) {
        GeckoTab tab = tab(session);
        if (tab == null)
            return;
        // URLs for which UrlHelper.isTransient is true are not saved as the tab's url, but they
        // still go through the tracking check and onUrlChanged below.
        if (!UrlHelper.isTransient(url))
            tab.info.url = url;
        // A page whose protection the user turned off in the security sheet stays unprotected.
        synchronized (TrackingPermissionsHolder.instance.blockedIds) {
            // Blocked pages are keyed by the full url's String.hashCode, so the same path with a
            // different query string gets another key and has protection on. The shared set is
            // locked while it is read.
            session.getSettings().setUseTrackingProtection(!TrackingPermissionsHolder.instance.blockedIds.contains(url.hashCode()));
        }
        if (current(tab))
            fragment.onUrlChanged(tab);
    }

    @Override
    public void onCanGoBack(GeckoSession session, boolean canGoBack) {
        GeckoTab tab = tab(session);
        if (tab != null)
            tab.info.canGoBack = canGoBack;
    }

    @Override
    public void onCanGoForward(GeckoSession session, boolean canGoForward) {
        GeckoTab tab = tab(session);
        if (tab != null)
            tab.info.canGoForward = canGoForward;
    }

    @Override
    public GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
        // Parses the scheme and lowercases it, so "HTTPS" matches; a uri without a scheme becomes
        // the empty string.
        String scheme = Uri.parse(request.uri).getScheme();
        scheme = scheme == null ? "" : scheme.toLowerCase(Locale.ROOT);
        // The regex must match the whole scheme: "http" and "https" pass, "httpx" does not. Null
        // leaves these loads to GeckoView.
        if (scheme.isEmpty() || scheme.matches("https?|about|data|file|blob|resource|moz-extension|view-source|javascript"))
            return null;
        // Other schemes, such as "intent", are always denied; only the current tab also opens them
        // in an outside app.
        if (current(tab(session)))
            fragment.openExternalApp(request.uri);
        return GeckoResult.fromValue(AllowOrDeny.DENY);
    }

    @Override
    public GeckoResult<GeckoSession> onNewSession(GeckoSession session, String uri) {
        // Without an attached fragment there is nowhere to show a new tab, so no session is
        // returned.
        if (fragment == null || !fragment.isAdded())
            return null;
        models.TabInfo info = new models.TabInfo();
        info.url = uri;
        GeckoTab tab = new GeckoTab(info);
        fragment.onSessionOpened(tab);
        // The fragment registers the new tab first, then its session is handed back for GeckoView
        // to load the uri.
        return GeckoResult.fromValue(tab.getSession());
    }

    @Override
    public GeckoResult<Boolean> onVisited(GeckoSession session, String url, String lastVisitedURL, int flags) {
        // Records only top-level visits that are not redirect sources; any other visit reports
        // false to GeckoView.
        if ((flags & VISIT_TOP_LEVEL) == 0 || (flags & VISIT_REDIRECT_SOURCE) != 0)
            return GeckoResult.fromValue(false);
        GeckoTab tab = tab(session);
        long now = System.currentTimeMillis();
        HistoryEntry history = new HistoryEntry();
        // The id is the url's hash in both tables, so every visit to the same url maps to the same
        // row id.
        history.id = url.hashCode();
        history.url = url;
        // Falls back to the url when the tab is gone or has no title yet.
        history.title = tab != null && tab.info.title != null ? tab.info.title : url;
        history.date = now;
        VisitedEntry visited = new VisitedEntry();
        visited.id = url.hashCode();
        visited.url = url;
        visited.domain = WebHelper.getDomain(url);
        visited.date = now;
        dao.WebHistoryDao historyDao = HistoryHolder.instance.database.webHistoryDao();
        dao.WebVisitedDao visitedDao = AutoCompleteViewModel.Repository.visited.webVisitedDao();
        // Both inserts run on their database's query executor, away from the calling thread, and
        // the true result returns before they finish.
        RoomExecutor.execute(historyDao.database, () -> historyDao.insert(history));
        RoomExecutor.execute(visitedDao.database, () -> visitedDao.insert(visited));
        return GeckoResult.fromValue(true);
    }

    /**
     * Shared entry point for prompts shown in the UI. It returns a result that stays pending until
     * a dialog listener completes it through PromptDialogs.
     */
    private static GeckoResult<PromptResponse> show(GeckoSession session, BasePrompt prompt) {
        GeckoTab tab = tab(session);
        // Without an attached fragment or a known tab, the prompt is dismissed at once so the page
        // is not left waiting.
        if (fragment == null || !fragment.isAdded() || tab == null)
            return GeckoResult.fromValue(prompt.dismiss());
        // Registered before the request is posted, so the pending result already exists by the
        // time any dialog answers.
        GeckoResult<PromptResponse> result = PromptDialogs.register(session, prompt);
        // Carries the tab id so the UI can tell which tab the prompt belongs to.
        fragment.promptViewModel.prompts.setValue(new PromptRequest(prompt, tab.info.id));
        return result;
    }

    @Override
    public GeckoResult<PromptResponse> onAlertPrompt(GeckoSession session, AlertPrompt prompt) {
        return show(session, prompt);
    }

    @Override
    public GeckoResult<PromptResponse> onButtonPrompt(GeckoSession session, ButtonPrompt prompt) {
        return show(session, prompt);
    }

    @Override
    public GeckoResult<PromptResponse> onAuthPrompt(GeckoSession session, AuthPrompt prompt) {
        return show(session, prompt);
    }

    @Override
    public GeckoResult<PromptResponse> onChoicePrompt(GeckoSession session, ChoicePrompt prompt) {
        return show(session, prompt);
    }

    @Override
    public GeckoResult<PromptResponse> onColorPrompt(GeckoSession session, ColorPrompt prompt) {
        return show(session, prompt);
    }

    @Override
    public GeckoResult<PromptResponse> onDateTimePrompt(GeckoSession session, DateTimePrompt prompt) {
        return show(session, prompt);
    }

    @Override
    public GeckoResult<PromptResponse> onRepostConfirmPrompt(GeckoSession session, RepostConfirmPrompt prompt) {
        return show(session, prompt);
    }

    @Override
    public GeckoResult<PromptResponse> onBeforeUnloadPrompt(GeckoSession session, BeforeUnloadPrompt prompt) {
        return show(session, prompt);
    }

    @Override
    public GeckoResult<PromptResponse> onLoginSave(GeckoSession session,
                                                   AutocompleteRequest<Autocomplete.LoginSaveOption> request) {
        // A site the user answered "never" for is not offered again.
        GeckoResult<Boolean> never = new GeckoResult<>();
        LoginsDatabase database = LoginsRepositoryHolder.instance.database;
        // The key is the hash of the domain of the first option's origin, so the request needs at
        // least one option. Logins from any page of the same domain share the key.
        int id = WebHelper.getDomain(request.options[0].value.origin).hashCode();
        database.getQueryExecutor().execute(() -> {
            // Runs on the database executor; the cursor is closed by try-with-resources. A
            // matching row with file_exception = 1 completes the result with true.
            try (Cursor cursor = database.query("SELECT uid FROM logins WHERE uid = ? AND file_exception = 1", new Object[]{id})) {
                never.complete(cursor.moveToFirst());
            }
        });
        // After the lookup, a domain answered "never" is dismissed without any dialog; otherwise
        // the save prompt is shown and its result is passed through waitForLogin.
        return never.then(skip -> skip ? GeckoResult.fromValue(request.dismiss()) : waitForLogin(show(session, request)));
    }

    @Override
    public GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt) {
        // Folder pickers are dismissed without any dialog.
        if (prompt.type == FilePrompt.Type.FOLDER)
            return GeckoResult.fromValue(prompt.dismiss());
        return show(session, prompt);
    }

    public static Intent filePickerIntent(FilePrompt prompt) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = prompt.mimeTypes;
        intent.setType(types != null && types.length == 1 ? types[0] : "*/*");
        if (types != null && types.length > 1)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // Multiple selection is allowed only for prompts of type MULTIPLE.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, prompt.type == FilePrompt.Type.MULTIPLE);
        return intent;
    }

    @Override
    public GeckoResult<PromptResponse> onTextPrompt(GeckoSession session, TextPrompt prompt) {
        // Text, popup and share prompts and login selection are all dismissed at once, without any
        // UI.
        return GeckoResult.fromValue(prompt.dismiss());
    }

    @Override
    public GeckoResult<PromptResponse> onPopupPrompt(GeckoSession session, PopupPrompt prompt) {
        return GeckoResult.fromValue(prompt.dismiss());
    }

    @Override
    public GeckoResult<PromptResponse> onSharePrompt(GeckoSession session, SharePrompt prompt) {
        return GeckoResult.fromValue(prompt.dismiss());
    }

    @Override
    public GeckoResult<PromptResponse> onLoginSelect(GeckoSession session,
                                                     AutocompleteRequest<Autocomplete.LoginSelectOption> request) {
        return GeckoResult.fromValue(request.dismiss());
    }

    @Override
    public GeckoResult<Integer> onContentPermissionRequest(GeckoSession session, GeckoSession.PermissionDelegate.ContentPermission perm) {
        GeckoTab tab = tab(session);
        // A background tab or an out-of-range permission gets VALUE_PROMPT and no dialog; with
        // nine messages, valid values are 0 to 8.
        if (!current(tab) || perm.permission < 0 || perm.permission >= PERMISSION_MESSAGES.length)
            return GeckoResult.fromValue(GeckoSession.PermissionDelegate.ContentPermission.VALUE_PROMPT);
        // The pending result is registered before the dialog is shown, so the user's answer always
        // has a result to complete.
        GeckoResult<Integer> result = PromptDialogs.registerPermission(session);
        fragment.showPermissionPrompt(tab, perm, PERMISSION_MESSAGES[perm.permission]);
        return result;
    }
}
