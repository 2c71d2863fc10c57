/*
 * Runs the browser screen around a GeckoView: it keeps the current tab from the shared TabManager
 * attached to that view, and it turns GeckoView callbacks into Android dialogs, snackbars or
 * navigation destinations. Those callbacks cover prompts, permissions, downloads, context elements
 * and fullscreen requests. onCreate fetches shared singletons and view models, onCreateView
 * inflates and wires the views, and onViewCreated subscribes BrowserObserver instances to the view
 * model streams. Typed text passes through normalizeUrl and submitUrl into loadUrlInSession, and
 * tab changes go through obtainSession and switchToSession, both of which run configureSession.
 * Many changes elsewhere are requested by posting a UiEvent with a numeric type to the
 * activity-scoped UiEventViewModel, and toolbarMode selects branches throughout.
 */
package com.belvetia.firedown.phone.fragments;

import java.util.Objects;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.os.BuildCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.room.RoomSQLiteQuery;
import androidx.room.guava.GuavaRoom;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.util.concurrent.ListenableFuture;

import adapters.AutoCompleteAdapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwner;

import base.BackPressCallback;
import base.BaseBrowserFragment;
import base.BrowserObserver;
import base.FabClickListener;
import base.FilePickerResultCallback;
import base.FinderResultListener;
import base.PrintListener;
import base.SavePdfListener;
import base.StateObserver;
import base.WindowInsetsListener;

import bookmarks.BookmarkStore;
import bookmarks.SuggestionClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvetia.firedown.App;
import com.belvetia.firedown.database.WebVisitedDatabase;
import com.belvetia.firedown.database.WebVisitedDatabase_Impl;
import com.belvetia.firedown.geckoview.GeckoSwipeRefreshLayout;
import com.belvetia.firedown.geckoview.GeckoToolbar;
import com.belvetia.firedown.geckoview.GeckoToolbarBehavior;
import com.belvetia.firedown.geckoview.NestedGeckoView;
import com.belvetia.firedown.geckoview.NestedGeckoViewBehavior;
import com.belvetia.firedown.manager.RunnableManager;
import com.belvetia.firedown.phone.BookmarkActivity;
import com.belvetia.firedown.phone.DownloadsActivity;
import com.belvetia.firedown.phone.HistoryActivity;
import com.belvetia.firedown.phone.SettingsActivity;
import com.belvetia.firedown.phone.VaultActivity;
import com.belvetia.firedown.ui.AutoCompleteEditText;
import com.belvetia.firedown.ui.AutoCompleteView;
import com.belvetia.firedown.ui.AutoCompleteViewBehavior;
import com.belvetia.firedown.ui.BottomNavigationBar;

import concurrent.FutureListener;
import entities.VisitedEntry;

import diff.DiffItemCallback;


import gecko.ActivityContextProvider;
import gecko.AuthPromptListener;
import gecko.ColorAdapter;
import gecko.ColorClickListener;
import gecko.ColorPromptListener;
import gecko.DateTimeClickListener;
import gecko.DateTimePromptDelegate;
import gecko.DownloadRequests;
import gecko.GeckoCallbacks;
import gecko.GeckoDelegates;
import gecko.GeckoRuntimeHolder;
import gecko.GeckoRuntimeProvider;
import gecko.GeckoTab;
import gecko.InputResultDetail;
import gecko.PermissionClickListener;
import gecko.PermissionDismissListener;
import gecko.PromptButtonListener;
import gecko.PromptDialogs;
import gecko.PromptRegistry;
import gecko.PromptRegistryProvider;
import gecko.SessionRegistry;
import gecko.SessionRegistryProvider;
import gecko.ToolbarOffsetAnimator;

import helpers.IntentHelper;
import helpers.SynchronizedList;
import helpers.UrlHelper;
import helpers.WebHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import menu.MenuAdapter;

import models.ContextItem;
import models.DownloadItem;
import models.LoginItem;
import models.PendingDownload;
import models.PendingPrompt;
import models.SecurityInfo;
import models.TabInfo;


import observers.ViewLifecycleObserver;

import org.mozilla.geckoview.Autocomplete;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebResponse;

import popup.PopupMenuHelper;

import providers.BookmarkStoreProvider;
import providers.SearchSettingsProvider;
import providers.TabManagerProvider;

import queries.VisitedQueryCallable;

import settings.SearchSettings;

import state.StateLiveData;

import strings.UriSchemes;

import tabs.TabManager;

import text.TextHelper;

import utils.NavigationUtils;
import utils.WindowUtils;

import v4.UiEvent;
import v4.WebVisitedDao;

import viewmodels.AutoCompleteViewModel;
import viewmodels.BrowserViewModel;
import viewmodels.HistoryViewModel;
import viewmodels.PageViewModel;
import viewmodels.PromptViewModel;
import viewmodels.UiEventViewModel;

/**
 * View references are set in onCreateView and cleared again in onDestroyView, so methods that
 * touch them expect to run while the view exists.
 */
public class BrowserFragment extends BaseBrowserFragment {

    /**
     * Passed to setSystemUiVisibility when leaving fullscreen on releases before R, which clears
     * every system UI flag that entering fullscreen set there.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Id of the latest file prompt, taken from a random UUID's hash in showFilePrompt; each new
     * prompt overwrites it.
     */
    public int pendingRequestId;
    /**
     * Shared registry singleton set in onCreate; showFilePrompt adds each pending file prompt to
     * its pending list before the picker opens.
     */
    public PromptRegistry filePromptRegistry;
    public SearchSettings searchEngine;
    public TabManager sessionManager;
    public BookmarkStore bookmarkStore;
    public SessionRegistry sessionHolder;
    public NestedGeckoView geckoView;
    public FrameLayout contentFrame;
    public GeckoToolbar toolbar;
    public BottomNavigationBar bottomBar;
    public BrowserViewModel browserViewModel;
    public HistoryViewModel historyViewModel;
    public UiEventViewModel uiEventViewModel;
    public PromptViewModel promptViewModel;
    public PageViewModel pageViewModel;
    public AutoCompleteEditText urlEditText;
    public PopupMenuHelper popupHelper;
    public GeckoSwipeRefreshLayout refreshLayout;
    public GeckoRuntimeHolder geckoRuntime;
    /**
     * onCreate sets this to 1; methods here branch on values 2, 4 and 7.
     */
    public int toolbarMode;
    /**
     * One instance per fragment, so onStart and onViewCreated can observe it and onDestroy can
     * remove that same object.
     */
    public final StateObserver stateObserver;
    /**
     * Delivers picker results to FilePickerResultCallback, which receives this fragment.
     */
    public final ActivityResultLauncher<Intent> filePickerLauncher;

    /**
     * The launcher is registered in the constructor because the Activity Result API requires
     * registration before the fragment is created.
     */
    public BrowserFragment() {
        super();
        this.stateObserver = new StateObserver(0, this);
        this.filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FilePickerResultCallback(this));
    }

    /**
     * Applies a page's cutout request to the host window: "cover" uses short-edge mode, "contain"
     * keeps content out of the cutout, and any other value uses the system default. Cutout modes
     * exist only from Android P, so older releases return without touching the window. The
     * attributes object is edited and then set back, because edits take effect only through
     * setAttributes. The mode string must not be null.
     */
    @Override
    public final void setDisplayCutoutMode(String displayCutoutMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = hostActivity.getWindow().getAttributes();
        if (displayCutoutMode.equals("cover")) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        } else if (displayCutoutMode.equals("contain")) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        } else {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
        hostActivity.getWindow().setAttributes(lp);
    }

    /**
     * When RunnableManager's static isRunning flag is set, sends that service an intent carrying
     * the download count action; while the flag is clear nothing is sent.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (RunnableManager.isRunning) {
            Intent intent = new Intent(hostActivity, RunnableManager.class);
            intent.setAction("com.mom.firedown.download.count");
            hostActivity.startService(intent);
        }
    }

    /**
     * Starts an asynchronous pixel capture of the GeckoView and hands the result, with the tab, to
     * GeckoCallbacks built with code 3. A paused fragment skips the capture. Any exception thrown
     * while starting it is dropped, so a failed thumbnail never reaches the caller.
     */
    @Override
    public final void captureThumbnail(GeckoTab sessionState) {
        try {
            if (paused) {
                return;
            }
            geckoView.capturePixels().then(new GeckoCallbacks(3, this, sessionState));
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches toolbar button ids. Id 2131427703 posts UiEvent type 2, id 2131428088 navigates
     * to destination 2131427534 with the back-stack flag, and id 2131427570 opens
     * DownloadsActivity through activityLauncher. For id 2131427828 the popup depends on toolbar
     * mode: mode 2 shows one fixed set of menu resources. Other modes pick one of two sets,
     * depending on whether the current tab is bookmarked. Unknown ids do nothing.
     */
    @Override
    public final void onToolbarClick(int menuId, View view) {
        if (menuId == 2131427703) {
            UiEventViewModel uiEvent = uiEventViewModel;
            UiEvent event = new UiEvent();
            event.type = 2;
            uiEvent.post(event);
        } else if (menuId == 2131428088) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.mom.firedown.backstack", true);
            NavigationUtils.navigate(navController, 2131427534, bundle);
        } else if (menuId == 2131427570) {
            Intent intent = new Intent(hostActivity, DownloadsActivity.class);
            activityLauncher.launch(intent);
        } else if (menuId == 2131427828) {
            if (toolbarMode == 2) {
                MenuAdapter menuAdapter = new MenuAdapter(view.getContext(), 2130903080, 2130903082);
                popupHelper.show(view, false, 2130903081, 2130903079, 2130903080, menuAdapter);
            } else {
                boolean bookMarkFound = false;
                GeckoTab sessionState = sessionManager.getCurrentTab();
                // With no current tab, bookMarkFound stays false and the not-bookmarked resources
                // are used.
                if (sessionState != null) {
                    String url = sessionState.info.getUrl();
                    // Bookmarks are looked up by the String.hashCode of the URL, the same key that
                    // the remove and edit branches of onMenuAction use.
                    bookMarkFound = ((HashSet) bookmarkStore.ids).contains(url.hashCode());
                }
                MenuAdapter menuAdapter = new MenuAdapter(view.getContext(),
                        bookMarkFound ? 2130903069 : 2130903072, 2130903074);
                popupHelper.show(view, true, bookMarkFound ? 2130903070 : 2130903073,
                        bookMarkFound ? 2130903068 : 2130903071,
                        bookMarkFound ? 2130903069 : 2130903072, menuAdapter);
            }
        }
    }

    /**
     * Subscribes stateObserver to the global StateLiveData under the view lifecycle owner.
     * onViewCreated makes the same call, and LiveData ignores a repeated observe with the same
     * observer and owner.
     */
    @Override
    public final void onStart() {
        super.onStart();
        StateLiveData.INSTANCE.observe(getViewLifecycleOwner(), stateObserver);
    }

    /**
     * Handles popup menu selections for the current tab. The share, bookmark-toggle and edit
     * branches check that a tab exists. The copy, open-in-app, save-as-PDF, print, forward and
     * desktop-toggle branches read sessionState directly and expect one. Ids 2131427928 and
     * 2131427929 both reach the desktop-mode toggle at the end, and ids that match no branch do
     * nothing.
     */
    @Override
    public final void onMenuAction(int menuId) {
        final GeckoTab sessionState = sessionManager.getCurrentTab();
        if (menuId == 2131427921) {
            // Ids 2131427921 and 2131427920 only show a message; they leave the bookmark store
            // unchanged.
            Snackbar.make(bottomBar, 2132017192, Snackbar.LENGTH_SHORT).show();
        } else if (menuId == 2131427920) {
            Snackbar.make(bottomBar, 2132017191, Snackbar.LENGTH_SHORT).show();
        } else if (menuId == 2131427926) {
            // Copies the current URL to the clipboard as plain text under a fixed label, then
            // confirms with a Snackbar.
            ClipboardManager cm = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(
                    ClipData.newPlainText("com.belvetia.firedown.clipboard.label", sessionState.info.getUrl()));
            Snackbar.make(bottomBar, 2132017225, Snackbar.LENGTH_SHORT).show();
        } else {
            // Most launches go through the activityLauncher field; VaultActivity alone is started
            // with startActivity on the host activity.
            ActivityResultLauncher<Intent> launcher = this.activityLauncher;
            if (menuId == 2131427930) {
                launcher.launch(new Intent(hostActivity, DownloadsActivity.class));
            } else if (menuId == 2131427954) {
                if (sessionState != null) {
                    Context context = hostActivity;
                    // Builds a plain-text share chooser holding only the current URL.
                    ShareCompat.IntentBuilder shareIntentBuilder = new ShareCompat.IntentBuilder(context);
                    shareIntentBuilder.setType("text/plain");
                    shareIntentBuilder.setChooserTitle(getContext().getString(2132017813));
                    shareIntentBuilder.setText(sessionState.info.getUrl());
                    context.startActivity(shareIntentBuilder.createChooserIntent());
                }
            } else if (menuId == 2131427919) {
                if (sessionState != null) {
                    String url = sessionState.info.getUrl();
                    // Toggles the bookmark: a stored URL hash is removed by that hash, otherwise
                    // the whole tab is added, and the Snackbar text matches the action taken.
                    if (((HashSet) bookmarkStore.ids).contains(url.hashCode())) {
                        bookmarkStore.remove(url.hashCode());
                        Snackbar.make(bottomBar, 2132017192, Snackbar.LENGTH_SHORT).show();
                    } else {
                        bookmarkStore.add(sessionState);
                        Snackbar.make(bottomBar, 2132017191, Snackbar.LENGTH_SHORT).show();
                    }
                }
            } else if (menuId == 2131427922) {
                if (sessionState != null) {
                    String key = sessionState.info.getUrl();
                    Intent intent = new Intent(hostActivity, BookmarkActivity.class);
                    // The edit screen receives the URL's hash as the item id, the key the bookmark
                    // store uses.
                    intent.putExtra("com.mom.firedown.item.id", key.hashCode());
                    intent.setAction("com.mom.firedown.bookmark.edit");
                    launcher.launch(intent);
                }
            } else if (menuId == 2131427923) {
                launcher.launch(new Intent(hostActivity, BookmarkActivity.class));
            } else if (menuId == 2131427953) {
                launcher.launch(new Intent(hostActivity, SettingsActivity.class));
            } else if (menuId == 2131427963) {
                Intent intent = new Intent(hostActivity, VaultActivity.class);
                hostActivity.startActivity(intent);
            } else if (menuId == 2131427937) {
                launcher.launch(new Intent(hostActivity, HistoryActivity.class));
            } else if (menuId == 2131427924) {
                // Looks for activities that can VIEW the URL and pins the intent to the first one
                // found. With none found, the intent stays unpinned and resolveActivity decides
                // between a Snackbar and a launch. An empty URL does nothing.
                String url = sessionState.info.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    List<ResolveInfo> list = hostActivity.getPackageManager().queryIntentActivities(intent, 0);
                    for (ResolveInfo resolveInfo : list) {
                        resolveInfo.toString();
                    }
                    // Prefer the first app that can handle the page
                    if (!list.isEmpty()) {
                        intent.setPackage(list.get(0).activityInfo.packageName);
                    }
                    // resolveActivity returns null when nothing can handle the intent; starting it
                    // anyway would throw ActivityNotFoundException.
                    if (intent.resolveActivity(hostActivity.getPackageManager()) == null) {
                        Snackbar.make(bottomBar, 2132017308, Snackbar.LENGTH_SHORT).show();
                    } else {
                        startActivity(intent, null);
                    }
                }
            } else if (menuId != 2131427928 && menuId != 2131427929) {
                if (menuId == 2131427960) {
                    UiEvent event = new UiEvent();
                    event.type = 3;
                    uiEventViewModel.post(event);
                } else if (menuId == 2131427947) {
                    // saveAsPdf and didPrintPageContent return GeckoResults, so SavePdfListener
                    // and PrintListener receive the outcome later rather than here.
                    sessionState.getSession().saveAsPdf().then(new SavePdfListener(this, sessionState));
                } else if (menuId == 2131427948) {
                    sessionState.getSession().didPrintPageContent().then(new PrintListener(this));
                } else if (menuId == 2131427931) {
                    UiEvent event = new UiEvent();
                    event.type = 7;
                    uiEventViewModel.post(event);
                } else if (menuId == 2131427933) {
                    // The browser goes forward only when the tab reports it can and its session
                    // exists, but UiEvent type 4 is posted either way.
                    if (sessionState.info.canGoForward) {
                        GeckoSession ss = sessionState.session;
                        if (ss != null) {
                            ss.goForward();
                        }
                    }
                    UiEvent event = new UiEvent();
                    event.type = 4;
                    uiEventViewModel.post(event);
                }
            } else {
                // Toggle between mobile and desktop viewport and reopen the tab
                boolean desktopMode = !sessionState.info.desktopMode;
                // The flag is flipped on the TabInfo object, which is then passed to
                // obtainSession, so the replacement tab carries the new mode; the old session's
                // viewport is set first, 1 for desktop and 0 for mobile.
                GeckoSession geckoSession = sessionState.session;
                if (geckoSession != null) {
                    geckoSession.getSettings().setViewportMode(desktopMode ? 1 : 0);
                }
                TabInfo sessionState1 = sessionState.info;
                sessionState1.desktopMode = desktopMode;
                WebExtensionController controller = geckoRuntime.runtime.getWebExtensionController();
                // The URL is read before removeTab so it is still at hand once the old tab is
                // gone.
                String url = sessionState1.getUrl();
                sessionManager.removeTab(sessionState);
                // obtainSession may recycle a placeholder tab and registers the result with the
                // manager. The session is then opened, shown in the view, and marked selected and
                // active in the manager and for web extensions. Tabs-changed is broadcast before
                // the saved URL loads.
                final GeckoTab newSession = obtainSession(sessionState1, false);
                final GeckoSession gkSession = newSession.getSession();
                gkSession.open(geckoRuntime.runtime);
                sessionManager.setActiveTab(newSession);
                geckoView.setSession(gkSession);
                sessionManager.selectTab(newSession);
                controller.setTabActive(gkSession, true);
                sessionManager.notifyTabsChanged();
                loadUrlInSession(url, gkSession);
            }
        }
    }

    /**
     * Wires the view's observers. Every subscription uses the view lifecycle owner, so all of them
     * end when the view is destroyed. The repository is loaded before its tabs LiveData is
     * observed. Each of the six streams gets its own BrowserObserver with a distinct index from 0
     * to 5, and a ViewLifecycleObserver with code 1 is added last.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        StateLiveData.INSTANCE.observe(getViewLifecycleOwner(), stateObserver);
        WindowInsetsListener insetsListener = new WindowInsetsListener(0, view);
        ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);

        // popupHelper is created in onCreate, which runs before this method, so it exists when its
        // listener is set to this fragment.
        popupHelper.listener = this;

        BrowserViewModel viewModel = browserViewModel;
        viewModel.repository.load();

        viewModel.repository.tabsLiveData
                .observe(getViewLifecycleOwner(), new BrowserObserver(this, 0));

        uiEventViewModel.events.observe(getViewLifecycleOwner(), new BrowserObserver(this, 1));

        pageViewModel.pageState.observe(getViewLifecycleOwner(), new BrowserObserver(this, 2));

        autoCompleteViewModel.suggestions.observe(getViewLifecycleOwner(), new BrowserObserver(this, 3));

        autoCompleteViewModel.visitedResults.observe(getViewLifecycleOwner(), new BrowserObserver(this, 4));

        promptViewModel.prompts.observe(getViewLifecycleOwner(), new BrowserObserver(this, 5));

        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        lifecycleOwner.getLifecycle().addObserver(new ViewLifecycleObserver(this, 1));
    }

    /**
     * Registers a newly opened tab with the manager, then shows it through switchToSession.
     */
    @Override
    public final void onSessionOpened(GeckoTab session) {
        sessionManager.addTab(session);
        switchToSession(session);
    }

    /**
     * Shows a page alert with its title, message and a single OK button. The activity comes from
     * the weak reference held by PromptDialogs. If that activity is gone, finishing or destroyed,
     * the prompt is completed at once with its dismiss response, so the page is not left waiting
     * on a dialog that cannot appear.
     */
    @Override
    public final void showAlertPrompt(GeckoTab sessionState, GeckoSession.PromptDelegate.AlertPrompt prompt) {

        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);

        GeckoSession session = sessionState.getSession();

        final Activity activity = (Activity) dialogHelper.activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PromptDialogs.complete(session, prompt.dismiss());
            return;
        }

        E3.b_2 adb = new E3.b_2(activity).i(prompt.title);
        adb.a.f = prompt.message;

        dialogHelper.createDialog(session, adb.g(android.R.string.ok, null), prompt).show();
    }

    /**
     * Forwards the flag to setEditMode unless the toolbar is in find mode, where the call is
     * ignored.
     */
    @Override
    public final void setToolbarHidden(boolean hidden) {
        GeckoToolbar geckoToolbar = toolbar;
        if (!geckoToolbar.inFindMode) {
            geckoToolbar.setEditMode(hidden);
        }
    }

    /**
     * Collects credentials for an HTTP auth request, with the same activity guard as
     * showAlertPrompt. The username field is prefilled from the prompt's options, as is the
     * password field. Both fields are handed to AuthPromptListener on the OK button, and Cancel
     * has no listener.
     */
    @Override
    public final void showAuthPrompt(GeckoTab sessionState, GeckoSession.PromptDelegate.AuthPrompt prompt) {

        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);

        GeckoSession session = sessionState.getSession();

        final Activity activity = (Activity) dialogHelper.activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PromptDialogs.complete(session, prompt.dismiss());
            return;
        }
        E3.b_2 adb = new E3.b_2(activity);

        ViewGroup layout = PromptDialogs.createLayout(adb, prompt.title, prompt.message);

        // When bit 8 of the auth flags is set, no username field is created and AuthPromptListener
        // receives null in its place.
        int flags = prompt.authOptions.flags;
        int authLevel = prompt.authOptions.level;
        boolean passwordOnly = (flags & 8) != 0;

        EditText editTextUsername = null;

        if (!passwordOnly) {
            editTextUsername = new EditText(adb.getContext());
            editTextUsername.setHint(2132017678);
            editTextUsername.setText(prompt.authOptions.username);
            layout.addView(editTextUsername);
        }

        EditText editTextPassword = new EditText(adb.getContext());
        editTextPassword.setHint(2132017672);
        editTextPassword.setText(prompt.authOptions.password);
        // The text class combined with the password variation masks the typed characters.
        editTextPassword.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        layout.addView(editTextPassword);

        // A lock icon is added whenever the auth level is anything other than none.
        if (authLevel != GeckoSession.PromptDelegate.AuthPrompt.AuthOptions.AUTH_LEVEL_NONE) {
            ImageView lockIcon = new ImageView(adb.getContext());
            lockIcon.setImageResource(android.R.drawable.ic_lock_lock);
            layout.addView(lockIcon);
        }

        // A fresh GeckoResult is handed to AuthPromptListener, together with the flags and both
        // fields.
        GeckoResult result = new GeckoResult<>();

        adb.e(android.R.string.cancel, null)
                .g(android.R.string.ok, new AuthPromptListener(flags, result, prompt, editTextUsername, editTextPassword));

        dialogHelper.createDialog(session, adb, prompt).show();
    }

    /**
     * Turns an external-app URI into one intent and offers it through dialog destination
     * 2131427532. If the named package is not installed, a store details intent is built, and it
     * is used only when the page gave no acceptable fallback URL. If the package is installed or
     * the store intent fails to parse, the cleaned parsed intent replaces any fallback. That
     * intent is dropped, and nothing is shown, when it lacks data or its scheme is blocked. An
     * unparsable URI shows nothing.
     */
    @Override
    public final void openExternalApp(String externalUri) {
        Intent intent = IntentHelper.parseUri(1, externalUri);
        Intent fallbackIntent = null;

        if (intent != null) {
            // The page may carry a "browser_fallback_url" extra. It is used only when it parses to
            // a web address, and it opens as a browsable link with no named component.
            fallbackIntent = IntentHelper.parseUri(0, intent.getStringExtra("browser_fallback_url"));
            if (fallbackIntent != null && fallbackIntent.getData() != null
                    && UriSchemes.allowedSchemes.contains(fallbackIntent.getData().getScheme())) {
                fallbackIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                fallbackIntent.setComponent(null);
                fallbackIntent.setSelector(null);
            } else {
                fallbackIntent = null;
            }

            final Context context = App.appContext;
            final String appPackageName = intent.getPackage();
            final PackageManager pm = context.getPackageManager();
            final Intent launchIntent = pm.getLaunchIntentForPackage(appPackageName);
            // The package counts as installed only when it has a launch intent and that launch
            // intent resolves to at least one default activity.
            final boolean appInstalled =
                    launchIntent != null
                            && !pm.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY)
                            .isEmpty();
            Intent marketIntent = null;
            if (!appInstalled) {
                // The package name is URI-encoded before it goes into the store query, so its
                // characters cannot change the query's shape.
                marketIntent = IntentHelper.parseUri(0, "market://details?id=" + Uri.encode(intent.getPackage()));
            }

            if (marketIntent != null) {
                // The store intent starts in a new task that clears any existing task for that
                // activity.
                marketIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (fallbackIntent == null) {
                    fallbackIntent = marketIntent;
                }
            } else {
                // Intents with no data, or with a scheme listed in IntentHelper.BLOCKED_SCHEMES,
                // are discarded.
                if (intent.getData() == null || IntentHelper.BLOCKED_SCHEMES.contains(intent.getData().getScheme())) {
                    intent = null;
                }
                if (intent != null) {
                    // The intent, and its selector too, is limited to browsable targets with no
                    // explicit component, so the URI alone cannot name one specific activity. The
                    // application id extra tells the receiving app which app sent it.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.getSelector() != null) {
                        intent.getSelector().addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.getSelector().setComponent(null);
                    }
                    intent.putExtra(
                            "com.android.browser.application_id", App.appContext.getPackageName());
                }
                fallbackIntent = intent;
            }
        }

        // With neither a usable intent nor a fallback, no dialog is shown.
        if (fallbackIntent == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.mom.firedown.item.id", fallbackIntent);

        NavigationUtils.showDialog(navController, 2131427532, bundle);
    }

    /**
     * Posts UiEvent type 8, the same type that onUrlChanged and the back key post in toolbar mode
     * 7.
     */
    @Override
    public final void onSearchRequested() {
        UiEvent event = new UiEvent();
        event.type = 8;
        uiEventViewModel.post(event);
    }

    /**
     * Switches the address bar between suggestion mode and normal display. In find mode, only
     * entering suggestion mode has an effect: it resets progress and hides the suggestion views
     * without touching the tab. Outside find mode, entering deactivates the current tab and clears
     * the suggestion query with null, while leaving selects the tab again. The end buttons show
     * only when leaving while the text field lacks focus.
     */
    @Override
    public final void setSearchMode(final boolean showSearchMode) {
        final GeckoTab session = sessionManager.getCurrentTab();
        boolean findMode = toolbar.inFindMode;
        if (findMode) {
            if (showSearchMode) {
                toolbar.setProgress(0);
                toolbar.setAutoCompleteVisible(false);
                autoCompleteView.setVisibility(View.GONE);
            }
            return;
        }
        if (showSearchMode) {
            if (session != null) {
                session.setActive(false);
            }
            toolbar.setProgress(0);
            autoCompleteViewModel.setQuery(null);
        } else {
            sessionManager.selectTab(session);
        }
        toolbar.endButtons.setVisibility(!toolbar.editText.hasFocus() && !showSearchMode ? View.VISIBLE : View.GONE);
        toolbar.setAutoCompleteVisible(showSearchMode);
        toolbar.setAddressBarBackground(showSearchMode);
        autoCompleteView.setVisibility(showSearchMode ? View.VISIBLE : View.GONE);
    }

    /**
     * In find mode the second argument drives a forward in-page search (flag 0); otherwise the
     * first argument becomes the autocomplete query.
     */
    @Override
    public final void onFindTextChanged(String text, String findText) {
        if (toolbar.inFindMode) {
            findInPage(0, findText);
        } else {
            autoCompleteViewModel.setQuery(text);
        }
    }

    /**
     * Offers a single-choice colour list that starts at the page's default value, guarded like
     * showAlertPrompt. Both dialog buttons share one ColorPromptListener. Item clicks go to
     * ColorClickListener with the list and adapter.
     */
    @Override
    public final void showColorPrompt(GeckoTab sessionState, GeckoSession.PromptDelegate.ColorPrompt prompt) {

        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);

        GeckoSession session = sessionState.getSession();

        final Activity activity = (Activity) dialogHelper.activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PromptDialogs.complete(session, prompt.dismiss());
            return;
        }

        E3.b_2 adb = new E3.b_2(activity);
        PromptDialogs.createLayout(adb, prompt.title, null);
        ListView listView = new ListView(adb.getContext());

        ColorAdapter adapter = new ColorAdapter(adb.getContext());

        // A default that Color.parseColor rejects, such as "blue-ish", leaves 0. A valid "#123456"
        // gives 0xFF123456, since a six-digit value gets full alpha.
        int defaultColor = 0;
        try {
            defaultColor = Color.parseColor(prompt.defaultValue);
        } catch (final IllegalArgumentException e) {
        }
        adapter.selectedColor = defaultColor;

        // If we have a custom color, add it to the list
        boolean customColor = true;
        // Null entries compare as 0. If no entry equals the default, the default is appended, so
        // even a custom value appears in the list.
        for (int i = 0; i < adapter.getCount(); i++) {
            Integer color = (Integer) adapter.getItem(i);
            if (color == null) {
                color = 0;
            }
            if (color == adapter.selectedColor) {
                customColor = false;
                break;
            }
        }

        if (customColor) {
            adapter.add(adapter.selectedColor);
        }

        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        adb.j(listView);

        final ColorPromptListener clickListener =
                new ColorPromptListener(dialogHelper, listView, adapter, session, prompt);
        listView.setOnItemClickListener(new ColorClickListener(listView, adapter));
        adb.g(2132017683, clickListener);
        adb.e(2132017682, clickListener);
        dialogHelper.createDialog(session, adb, prompt).show();
    }

    /**
     * Turns a GeckoView download response into a DownloadItem and opens destination 2131427531
     * with it. The name comes from Content-Disposition when that header holds a filename, and
     * otherwise from the response URL. The current tab must exist, because its URL is recorded as
     * the origin.
     */
    @Override
    public final void handleDownloadResponse(WebResponse webResponse) {
        int requestId = UUID.randomUUID().hashCode();
        final String url = sessionManager.getCurrentTab().info.getUrl();
        // The response is parked in DownloadRequests' pending list under a random id, and the item
        // carries the same id so the two can be matched later.
        PendingDownload request = new PendingDownload(webResponse, requestId);
        DownloadRequests.INSTANCE.pending.add(request);
        DownloadItem item = new DownloadItem(0);
        InputStream body = webResponse.body;
        final boolean isStream = body != null;
        final String contentType = webResponse.headers.get("Content-Type");
        final String contentDisposition =
                webResponse.headers.get("Content-Disposition");
        final String fileName = WebHelper.getFileName(webResponse.uri);
        // The case-insensitive regex keeps the text after filename=, without quotes: 'attachment;
        // filename="report.pdf"; size=10' gives report.pdf, and 'inline; filename=a.txt' gives
        // a.txt.
        final String responseFilename =
                contentDisposition == null || !contentDisposition.contains("filename=")
                        ? null
                        : contentDisposition.replaceFirst(
                                "(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
        // A missing or non-numeric Content-Length gives size 0; "1024" gives 1024.
        final String contentLength = webResponse.headers.get("Content-Length");
        long size = 0;
        try {
            size = contentLength == null ? 0 : Long.parseLong(contentLength);
        } catch (NumberFormatException ignored1) {
            size = 0;
        }
        item.id = requestId;
        item.name = !TextUtils.isEmpty(responseFilename) ? responseFilename : fileName;
        item.size = size;
        item.mimeType = contentType;
        item.url = webResponse.uri;
        item.setHeaders(webResponse.headers);
        // Type 2 marks a response that has a body stream and type 1 one that does not.
        item.type = isStream ? 2 : 1;
        item.originUrl = url;
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.mom.firedown.item.id", item);
        NavigationUtils.navigate(navController, 2131427531, bundle);
    }

    /**
     * Handles toolbar action ids. Id 2131428021 depends on mode: mode 2 navigates to 2131427553,
     * mode 4 with a current tab passes that tab's id to 2131427556, and other modes do nothing.
     * Ids 2131428018 and 2131428011 search the toolbar text backwards (flag 1) and forwards (flag
     * 0), and id 2131427497 clears the text.
     */
    @Override
    public final void onActionClicked(int resId) {
        getResources().getResourceName(resId);
        final GeckoTab sessionState = sessionManager.getCurrentTab();
        if (resId == 2131427703) {
            UiEvent event = new UiEvent();
            event.type = 2;
            uiEventViewModel.post(event);
        } else if (resId == 2131428088) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.mom.firedown.backstack", true);
            NavigationUtils.navigate(navController, 2131427534, bundle);
        } else if (resId == 2131428021) {
            if (toolbarMode == 2) {
                NavigationUtils.navigateTo(navController, 2131427553);
            } else if (toolbarMode == 4 && sessionState != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("com.mom.firedown.item.gecko.id", sessionState.info.id);
                NavigationUtils.navigate(navController, 2131427556, bundle);
            }
        } else if (resId == 2131428018) {
            findInPage(1, toolbar.getText());
        } else if (resId == 2131428011) {
            findInPage(0, toolbar.getText());
        } else if (resId == 2131427497) {
            toolbar.clearText();
        }
    }

    /**
     * Asks the user about a content permission. The text for resId is formatted with the authority
     * of the requesting URI and rendered as HTML, so a URI with authority host:8080 shows
     * host:8080. If the activity is gone, the session is answered with 3 at once. Cancel and the
     * positive button use PermissionClickListener codes 0 and 1. A dismiss listener handles a
     * dialog closed any other way. The dialog is built and shown directly, not through
     * createDialog.
     */
    @Override
    public final void showPermissionPrompt(GeckoTab sessionState, GeckoSession.PermissionDelegate.ContentPermission perm, int resId) {
        String promptMessage = String.format(h0(resId), Uri.parse(perm.uri).getAuthority());
        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);
        GeckoSession session = sessionState.getSession();
        final int permission = perm.permission;
        final Activity activity = (Activity) dialogHelper.activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PromptDialogs.respondPermission(session, 3);
            return;
        }

        E3.b_2 adb = new E3.b_2(activity);

        i.f_2 adbBuilder = adb.a;
        if (permission == GeckoSession.PermissionDelegate.PERMISSION_MEDIA_KEY_SYSTEM_ACCESS) {
            adbBuilder.s = null;
            adbBuilder.r = 2131624030;
        }

        adbBuilder.f = Html.fromHtml(promptMessage);
        adb.e(android.R.string.cancel, new PermissionClickListener(dialogHelper, session, 0))
                .g(2132017679, new PermissionClickListener(dialogHelper, session, 1));
        adbBuilder.m = new PermissionDismissListener(dialogHelper, session);

        adb.create().show();
    }

    /**
     * With no current tab, the back stack is popped to destination 2131427534, and
     * switchToSession(null) then posts UiEvent type 2.
     */
    @Override
    public final void onSessionsChanged() {
        final GeckoTab state = sessionManager.getCurrentTab();
        if (state == null) {
            NavigationUtils.popBackTo(navController, 2131427534);
        }
        switchToSession(state);
    }

    /**
     * Asks whether to send form data again, guarded like showAlertPrompt; one PromptButtonListener
     * with code 0 serves both buttons.
     */
    @Override
    public final void showRepostPrompt(GeckoTab sessionState, GeckoSession.PromptDelegate.RepostConfirmPrompt prompt) {
        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);

        GeckoSession session = sessionState.getSession();

        final Activity activity = (Activity) dialogHelper.activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PromptDialogs.complete(session, prompt.dismiss());
            return;
        }

        E3.b_2 adb = new E3.b_2(activity);

        i.f_2 params = adb.a;
        params.d = params.a.getText(2132017676);
        params.f = params.a.getText(2132017673);

        PromptButtonListener listener = new PromptButtonListener(dialogHelper, session, prompt, 0);

        adb.g(2132017675, listener);
        adb.e(2132017674, listener);

        dialogHelper.createDialog(session, adb, prompt).show();
    }

    /**
     * Security state is shown only in toolbar mode 4; switchToSession sets it again from the tab's
     * stored info on each switch.
     */
    @Override
    public final void onSecurityChanged(final GeckoSession.ProgressDelegate.SecurityInformation securityInfo) {
        if (toolbarMode == 4) {
            toolbar.setSecure(securityInfo.isSecure);
        }
    }

    /**
     * Attaches the shared static delegates from GeckoDelegates to a session, so every session
     * reports to the same handler objects. The session's tab must already be in the manager,
     * because the first line dereferences getTab's result. When the runtime holder has an
     * extension, its message delegate is registered on this session for the native app name
     * "icons". Calling this twice on one session, as obtainSession and then switchToSession do,
     * sets the same delegates again.
     */
    public final void configureSession(final GeckoSession session) {
        sessionManager.getTab(session).info.getUrl();
        Thread.currentThread().getName();
        session.setContentDelegate(GeckoDelegates.contentDelegate);
        session.setProgressDelegate(GeckoDelegates.progressDelegate);
        session.setNavigationDelegate(GeckoDelegates.navigationDelegate);
        session.setHistoryDelegate(GeckoDelegates.historyDelegate);
        session.setMediaSessionDelegate(GeckoDelegates.mediaSessionDelegate);
        session.setScrollDelegate(GeckoDelegates.scrollDelegate);
        session.setPromptDelegate(GeckoDelegates.promptDelegate);
        session.setContentBlockingDelegate(GeckoDelegates.contentBlockingDelegate);
        session.setPermissionDelegate(GeckoDelegates.permissionDelegate);
        WebExtension.Port port = GeckoRuntimeHolder.port;
        GeckoRuntimeHolder runtime = GeckoRuntimeProvider.INSTANCE;
        if (runtime.extension != null) {
            session.getWebExtensionController().setMessageDelegate(runtime.extension, runtime.messageDelegate, "icons");
        }
    }

    /**
     * Returns a tab for the given info: the first placeholder tab is recycled with reset, and if
     * there is none a new tab is created. The scan runs under the list's own lock, so code
     * synchronising on that list cannot change it mid-scan. The caller's placeholder flag replaces
     * the tab's, then the tab is added to the manager and its session configured. The session is
     * not opened here; the caller or switchToSession opens it.
     */
    public final GeckoTab obtainSession(TabInfo state, boolean placeholder) {
        TabManager manager = sessionManager;
        SynchronizedList tabs = (SynchronizedList) manager.tabs;
        GeckoTab sessionState = null;
        // Reuse a placeholder tab when one exists
        synchronized (tabs) {
            Iterator iterator = ((SynchronizedList) manager.tabs).iterator();
            while (iterator.hasNext()) {
                GeckoTab tab = (GeckoTab) iterator.next();
                if (tab.info.isPlaceholder) {
                    sessionState = tab;
                    break;
                }
            }
        }
        if (sessionState != null) {
            sessionState.reset(state);
        } else {
            sessionState = new GeckoTab(state);
        }
        sessionState.info.isPlaceholder = placeholder;
        sessionManager.addTab(sessionState);
        configureSession(sessionState.getSession());
        return sessionState;
    }

    /**
     * Searches the current tab's page for the string, forwards with 0 and backwards with 1, and
     * hands the result to FinderResultListener when it arrives. Nothing happens without a current
     * tab.
     */
    public final void findInPage(int backforward, String findString) {
        GeckoTab sessionState = sessionManager.getCurrentTab();
        if (sessionState == null) {
            return;
        }
        final GeckoSession session = sessionState.getSession();
        final GeckoResult<GeckoSession.FinderResult> finderResult = session.getFinder().find(findString, backforward);
        finderResult.then(new FinderResultListener(this));
    }

    /**
     * Copies each field of the context element into a parcelable ContextItem and opens dialog
     * destination 2131427530 with it.
     */
    @Override
    public final void onContextElement(GeckoTab sessionState, GeckoSession.ContentDelegate.ContextElement element) {
        final int elementType = element.type;
        final int sessionId = sessionState.info.id;
        final Bundle bundle = new Bundle();
        ContextItem item = new ContextItem();
        item.type = element.type;
        item.altText = element.altText;
        item.baseUri = element.baseUri;
        item.title = element.title;
        item.linkUri = element.linkUri;
        item.srcUri = element.srcUri;
        item.textContent = element.textContent;
        bundle.putParcelable("com.mom.firedown.item.id", item);
        NavigationUtils.showDialog(navController, 2131427530, bundle);
    }

    /**
     * Loads the URL, then puts the toolbar into page display: home mode off, focus cleared, URL
     * shown and soft keyboard hidden. Once urlEditText is null after the view is destroyed, a
     * detached View is used instead. Its null window token makes the hide call do nothing. The
     * tab's pendingUrl is cleared after the load is requested.
     */
    public final void loadUrlInSession(String url, GeckoSession session) {
        toolbar.setHomeMode(false);
        session.loadUri(url);
        urlEditText.clearFocus();
        toolbar.setUri(url, false);
        View view = urlEditText;
        InputMethodManager imm =
                (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null) {
            view = new View(hostActivity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        GeckoTab session1 = sessionManager.getTab(session);
        if (session1 != null) {
            session1.info.pendingUrl = null;
        }
    }

    /**
     * In find mode, submit searches forward for the toolbar text; otherwise non-empty text goes to
     * submitUrl. Nothing happens once the text field is gone.
     */
    @Override
    public final void onSearchSubmitted() {
        if (urlEditText != null && urlEditText.getText() != null) {
            if (toolbar.inFindMode) {
                findInPage(0, toolbar.getText());
            } else {
                String term = urlEditText.getText().toString();
                if (!TextUtils.isEmpty(term)) {
                    submitUrl(term);
                }
            }
        }
    }

    /**
     * Makes a tab the one shown in the GeckoView. A session that is not open yet is opened and its
     * URL normalised and loaded. The manager then records selection and activity, and tabs-changed
     * is broadcast. Progress resets to 0, and UiEvent type 2 is posted for a placeholder tab or
     * type 4 otherwise. A null tab only posts type 2.
     */
    public final void switchToSession(GeckoTab sessionState) {
        if (sessionState == null) {
            UiEvent event = new UiEvent();
            event.type = 2;
            uiEventViewModel.post(event);
            return;
        }
        final GeckoSession session = sessionState.getSession();
        configureSession(session);
        WebExtensionController webextensionController = geckoRuntime.runtime.getWebExtensionController();
        GeckoSession geckoSession = geckoView.getSession();
        if (geckoSession != null) {
            // The outgoing session is made inactive for extensions and the engine and released
            // before the new one is set, since the view holds one session at a time.
            webextensionController.setTabActive(geckoSession, false);
            geckoSession.setActive(false);
            geckoView.releaseSession();
        }
        urlEditText.setEnabled(true);
        TabInfo tabSessionState = sessionState.info;
        if (!session.isOpen()) {
            session.open(geckoRuntime.runtime);
            String urlWithSessionDefaults = normalizeUrl(tabSessionState.getUrl());
            if (!UrlHelper.isTransient(urlWithSessionDefaults)) {
                // Transient URLs are loaded but are not stored back on the tab.
                tabSessionState.url = urlWithSessionDefaults;
            }
            loadUrlInSession(urlWithSessionDefaults, session);
        }
        SecurityInfo security = tabSessionState.security;
        toolbar.setSecure(security != null && security.isSecure);
        geckoView.setSession(session);
        webextensionController.setTabActive(session, true);
        sessionManager.selectTab(sessionState);
        sessionManager.setActiveTab(sessionState);
        sessionManager.notifyTabsChanged();
        setProgress(0);
        UiEvent event = new UiEvent();
        event.type = tabSessionState.isPlaceholder ? 2 : 4;
        uiEventViewModel.post(event);
    }

    /**
     * Puts the toolbar back at its resting offset and removes GeckoView's vertical clipping;
     * skipped once the view is gone.
     */
    @Override
    public final void resetToolbarPosition() {
        if (toolbar != null) {
            toolbar.setTranslationY(0.0F);
            geckoView.setVerticalClipping(0);
        }
    }

    /**
     * Handles typed text in three ways. With no current tab, a new tab is obtained that holds the
     * raw text as its URL, and switchToSession opens, normalises and loads it. For a placeholder
     * tab, the raw text becomes its URL unless it is transient, and switchToSession loads it if
     * the session is not yet open. For an ordinary tab, the text is normalised and loaded in
     * place.
     */
    public final void submitUrl(String term) {
        GeckoTab sessionState = sessionManager.getCurrentTab();
        if (sessionState == null) {
            toolbar.setDisplayUrl(term);
            TabInfo state = new TabInfo();
            state.url = term;
            sessionState = obtainSession(state, false);
            switchToSession(sessionState);
        } else {
            TabInfo sessionState1 = sessionState.info;
            if (sessionState1.isPlaceholder) {
                toolbar.setDisplayUrl(term);
                if (!UrlHelper.isTransient(term)) {
                    sessionState.info.url = term;
                }
                // The flag is cleared before switchToSession, so that method posts UiEvent type 4
                // rather than 2.
                sessionState1.isPlaceholder = false;
                switchToSession(sessionState);
            } else {
                if (toolbarMode != 4) {
                    UiEvent event = new UiEvent();
                    event.type = 4;
                    uiEventViewModel.post(event);
                }
                // Marks the coming navigation as user-initiated on the runtime's shared message
                // delegate.
                geckoRuntime.messageDelegate.navigation.userInitiated = true;
                String url = normalizeUrl(term);
                loadUrlInSession(url, sessionState.getSession());
            }
        }
    }

    /**
     * When the toolbar's layout params carry a GeckoToolbarBehavior, its offset is animated back
     * to 0; the toolbar collapses in every case. The toolbar must sit in a CoordinatorLayout, or
     * the cast throws.
     */
    @Override
    public final void resetToolbar() {
        GeckoToolbar obj = toolbar;
        androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams lp = (androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) obj.getLayoutParams();
        if (lp != null) {
            GeckoToolbarBehavior behavior = (GeckoToolbarBehavior) lp.getBehavior();
            if (behavior != null) {
                ((ToolbarOffsetAnimator) behavior.offsetHelper.animator).animateTo(obj, 0.0F);
            }
        }
        toolbar.collapse();
    }

    public final String normalizeUrl(String userInput) {
        String url = userInput;
        if (!UrlHelper.isUrl(url)) {
            String candidate = TextHelper.strip(url, " ");
            if (!candidate.matches("^.+?://.+?")) {
                candidate = "http://".concat(candidate);
            }
            boolean isUrl = !TextUtils.isEmpty(candidate) && (candidate.startsWith("http:") || candidate.startsWith("https:"));
            boolean hasSubstitute = candidate.contains("%s");
            if (!isUrl || !hasSubstitute) {
                url = String.format(searchEngine.getSearchUrl(), Uri.encode(url));
            }
        }
        String trimmed = url.trim();
        Uri uri = Uri.parse(trimmed);
        return (TextUtils.isEmpty(uri.getScheme()) ? Uri.parse("http://" + trimmed) : uri.normalizeScheme()).toString();
    }

    /**
     * Shows the tab's new URL in the toolbar; in toolbar mode 7 it also posts UiEvent type 8.
     */
    @Override
    public final void onUrlChanged(GeckoTab sessionState) {
        String uri = sessionState.info.getUrl();
        toolbar.setDisplayUrl(uri);
        if (toolbarMode == 7) {
            UiEvent event = new UiEvent();
            event.type = 8;
            uiEventViewModel.post(event);
        }
    }

    /**
     * Records the file prompt under a fresh random id, both in pendingRequestId and in the
     * registry, before the picker launches, so the record exists when the result returns. A second
     * prompt before the first result replaces pendingRequestId.
     */
    @Override
    public final void showFilePrompt(GeckoSession.PromptDelegate.FilePrompt prompt, Intent intent) {
        intent.toString();
        int requestId = pendingRequestId = UUID.randomUUID().hashCode();
        PendingPrompt pendingRequest = new PendingPrompt(prompt, requestId);
        filePromptRegistry.pending.add(pendingRequest);
        filePickerLauncher.launch(intent);
    }

    /**
     * Shows native pickers for an HTML date or time input, guarded like showAlertPrompt. The
     * default value is parsed into the formatter's calendar, and the pickers start from that
     * calendar's fields. The pickers, calendar and formatter all go to one DateTimeClickListener.
     */
    @Override
    public final void showDateTimePrompt(GeckoTab sessionState, GeckoSession.PromptDelegate.DateTimePrompt prompt) {

        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);

        GeckoSession session = sessionState.getSession();

        final Activity activity = (Activity) dialogHelper.activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PromptDialogs.complete(session, prompt.dismiss());
            return;
        }

        // Each format matches the HTML input value syntax for date, month, week, time and local
        // date-time; any other type throws UnsupportedOperationException before a dialog exists.
        final String dateFormat;
        switch (prompt.type) {
            case 1:
                dateFormat = "yyyy-MM-dd";
                break;
            case 2:
                dateFormat = "yyyy-MM";
                break;
            case 3:
                dateFormat = "YYYY-'W'ww";
                break;
            case 4:
                dateFormat = "HH:mm";
                break;
            case 5:
                dateFormat = "yyyy-MM-dd'T'HH:mm";
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // Locale.ROOT keeps digits the same on every device, whatever the user's locale. Weeks are
        // ISO 8601: Monday first, week 1 holds 4 January.
        final SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ROOT);
        formatter.getCalendar().setFirstDayOfWeek(Calendar.MONDAY);
        formatter.getCalendar().setMinimalDaysInFirstWeek(4);

        // The bounds are parsed with flag false and the default with true; a null bound leaves the
        // picker's own limit in place.
        final Date minDate = PromptDialogs.parseDate(formatter, prompt.minValue, false);
        final Date maxDate = PromptDialogs.parseDate(formatter, prompt.maxValue, false);
        final Date defaultDate = PromptDialogs.parseDate(formatter, prompt.defaultValue, true);
        // android.widget.DatePicker uses Calendar for all of its operations.
        final Calendar calendar = formatter.getCalendar();

        if (defaultDate == null) {
            // Bail out when there is no usable default date.
            PromptDialogs.complete(session, prompt.dismiss());
            return;
        }

        // The calendar belongs to the formatter, so after setTime it holds the default value that
        // both pickers read from.
        calendar.setTime(defaultDate);

        E3.b_2 adb = new E3.b_2(activity);

        final LayoutInflater inflater = LayoutInflater.from(adb.getContext());

        DatePicker picker = null;
        // Date, month, week and local date-time prompts get a date picker. It uses the platform's
        // date_picker_dialog layout, looked up by name in the android package. A missing id, an
        // inflate error or a root that is not a DatePicker falls back to a plain DatePicker.
        if (prompt.type == GeckoSession.PromptDelegate.DateTimePrompt.TYPE_DATE ||
                prompt.type == GeckoSession.PromptDelegate.DateTimePrompt.TYPE_MONTH ||
                prompt.type == GeckoSession.PromptDelegate.DateTimePrompt.TYPE_WEEK ||
                prompt.type == GeckoSession.PromptDelegate.DateTimePrompt.TYPE_DATETIME_LOCAL) {
            // We have a date picker.
            final int pickerId = adb.getContext().getResources().getIdentifier("date_picker_dialog",
                    "layout", "android");
            if (pickerId != 0) {
                try {
                    picker = (DatePicker) inflater.inflate(pickerId, null);
                } catch (final ClassCastException | InflateException e) {
                    picker = null;
                }
            }

            if (picker == null) {
                picker = new DatePicker(adb.getContext());
            }

            // Calendar.MONTH is zero-based, as DatePicker.init expects, and no change listener is
            // attached.
            picker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    null);
            if (minDate != null) {
                picker.setMinDate(minDate.getTime());
            }
            if (maxDate != null) {
                picker.setMaxDate(maxDate.getTime());
            }
        }

        TimePicker timePicker = null;
        // Time and local date-time prompts get a time picker, chosen the same way from
        // time_picker_dialog, so local date-time shows both pickers.
        if (prompt.type == GeckoSession.PromptDelegate.DateTimePrompt.TYPE_TIME ||
                prompt.type == GeckoSession.PromptDelegate.DateTimePrompt.TYPE_DATETIME_LOCAL) {
            // We have a time picker.
            final int pickerId = adb.getContext().getResources().getIdentifier("time_picker_dialog",
                    "layout", "android");
            if (pickerId != 0) {
                try {
                    timePicker = (TimePicker) inflater.inflate(pickerId, null);
                } catch (final ClassCastException | InflateException e) {
                    timePicker = null;
                }
            }

            if (timePicker == null) {
                timePicker = new TimePicker(adb.getContext());
            }

            // setHour and setMinute exist from API 23; older releases use setCurrentHour and
            // setCurrentMinute. The 12- or 24-hour display follows the device setting.
            if (Build.VERSION.SDK_INT >= 23) {
                timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setMinute(calendar.get(Calendar.MINUTE));
            } else {
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            }
            timePicker.setIs24HourView(DateFormat.is24HourFormat(adb.getContext()));
        }

        ViewGroup container = PromptDialogs.createLayout(adb, prompt.title, null);
        container.setPadding(0, 0, 0, 0);

        if (picker != null) {
            container.addView(picker);
        }

        if (timePicker != null) {
            container.addView(timePicker);
        }

        // The listener is attached to OK and also stored in the builder together with the text of
        // resource 2132017684; Cancel gets none.
        final DateTimeClickListener listener = new DateTimeClickListener(dialogHelper, session, prompt, picker, calendar, timePicker, formatter);

        E3.b_2 negativeBuilder = adb.e(android.R.string.cancel, null);
        i.f_2 params = negativeBuilder.a;
        params.k = params.a.getText(2132017684);
        params.l = listener;
        negativeBuilder.g(android.R.string.ok, listener);
        final AlertDialog dialog = dialogHelper.createDialog(session, adb, prompt);
        dialog.show();
        // The delegate is set after show, giving the prompt the shown dialog.
        prompt.setDelegate(new DateTimePromptDelegate(dialog));
    }

    /**
     * Shows the refresh spinner and reloads the current tab; does nothing without one.
     */
    @Override
    public final void reloadSession() {
        final GeckoTab sessionState = sessionManager.getCurrentTab();
        if (sessionState != null) {
            refreshLayout.setRefreshing(true);
            sessionState.reload();
        }
    }

    /**
     * Asks whether to leave the page, guarded like showAlertPrompt; one PromptButtonListener with
     * code 1 serves both buttons.
     */
    @Override
    public final void showBeforeUnloadPrompt(GeckoTab sessionState, GeckoSession.PromptDelegate.BeforeUnloadPrompt prompt) {
        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);

        GeckoSession session = sessionState.getSession();

        final Activity activity = (Activity) dialogHelper.activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PromptDialogs.complete(session, prompt.dismiss());
            return;
        }

        E3.b_2 adb = new E3.b_2(activity);

        i.f_2 params = adb.a;
        params.d = params.a.getText(2132017658);
        params.f = params.a.getText(2132017657);

        final PromptButtonListener listener = new PromptButtonListener(dialogHelper, session, prompt, 1);

        adb.g(2132017680, listener);
        adb.e(2132017681, listener);

        dialogHelper.createDialog(session, adb, prompt).show();
    }

    /**
     * Pull-to-refresh is allowed only while the page's scroll position is below 10. Even then it
     * stays off when the last input result has handledResult 1 and bit 1 of scrollableDirections
     * set. Position 5 with handledResult 1 and directions 3 leaves it off; position 5 with
     * directions 2 turns it on.
     */
    @Override
    public final void updateRefreshEnabled(int progress) {
        boolean enabled = false;
        if (progress < 10) {
            final InputResultDetail inputResultDetail = geckoView.getInputResultDetail();
            enabled = !(inputResultDetail.handledResult == 1
                    && (inputResultDetail.scrollableDirections & 1) != 0);
        }
        refreshLayout.setEnabled(enabled);
    }

    /**
     * Posts UiEvent type 5 on entering fullscreen and 6 on leaving, then changes the system bars.
     * From Android R, entering stops the window fitting system windows and hides the status and
     * navigation bars, which reappear briefly on a swipe. Leaving restores fitting and shows the
     * bars. Older releases set hide-navigation, fullscreen and immersive flags, and leaving writes
     * DEFAULT_MODE.
     */
    @Override
    public final void setFullscreen(boolean fullscreen) {
        UiEvent event = new UiEvent();
        event.type = fullscreen ? 5 : 6;
        uiEventViewModel.post(event);
        if (BuildCompat.isAtLeastR()) {
            WindowInsetsController windowInsetsController = hostActivity.getWindow().getInsetsController();
            if (fullscreen) {
                WindowUtils.setDecorFitsSystemWindows(hostActivity.getWindow(), false);
                if (windowInsetsController != null) {
                    windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    windowInsetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                }
            } else {
                WindowUtils.setDecorFitsSystemWindows(hostActivity.getWindow(), true);
                if (windowInsetsController != null) {
                    windowInsetsController.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                }
            }
        } else {
            final int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            hostActivity.getWindow().getDecorView().setSystemUiVisibility(fullscreen ? flags : DEFAULT_MODE);
        }
    }

    /**
     * A popup shown under the old configuration is dismissed.
     */
    @Override
    public final void onConfigurationChanged(final Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        PopupWindow popupWindow = popupHelper.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Moves the bottom bar up by the toolbar height and returns the GeckoView to offset 0 with no
     * dynamic toolbar space, then hides both bars.
     */
    @Override
    public final void hideBars() {
        bottomBar.setTranslationY(-toolbarHeight);
        geckoView.setTranslationY(0.0F);
        geckoView.setDynamicToolbarMaxHeight(0);
        toolbar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public final void hideAddressBar() {
        toolbar.hideAddressBar();
    }

    /**
     * The Integer is unboxed, so null throws NullPointerException.
     */
    @Override
    public final void setOrientation(Integer orientation) {
        hostActivity.setRequestedOrientation(orientation);
    }

    /**
     * Passes title, message, type and choices to PromptDialogs, which builds the dialog; this
     * prompt has no activity check of its own.
     */
    @Override
    public final void showChoicePrompt(GeckoTab sessionState, GeckoSession.PromptDelegate.ChoicePrompt prompt) {
        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);

        GeckoSession session = sessionState.getSession();

        dialogHelper.showChoicePrompt(session, prompt.title, prompt.message, prompt.type, prompt.choices, prompt);
    }

    /**
     * Fetches shared singletons and creates five view models before any view exists, and both
     * onCreateView and onViewCreated rely on them. PopupMenuHelper is built from hostActivity, so
     * that field must already be set. toolbarMode starts at 1.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarMode = 1;
        filePromptRegistry = PromptRegistryProvider.INSTANCE;
        popupHelper = new PopupMenuHelper(hostActivity);
        bookmarkStore = BookmarkStoreProvider.INSTANCE;
        sessionHolder = SessionRegistryProvider.INSTANCE;
        WebExtension.Port port = GeckoRuntimeHolder.port;
        geckoRuntime = GeckoRuntimeProvider.INSTANCE;
        searchEngine = SearchSettingsProvider.INSTANCE;
        sessionManager = TabManagerProvider.INSTANCE;

        // Fragment scoped view models
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        Objects.requireNonNull(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        Class<BrowserViewModel> browserClass = BrowserViewModel.class;
        String browserName = browserClass.getCanonicalName();
        if (browserName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key matches the default key that ViewModelProvider.get(Class) builds, so this
        // returns the same instance other callers get for this class from this store.
        browserViewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(browserName), browserClass);

        ViewModelStore store1 = getViewModelStore();
        ViewModelProvider.Factory factory1 = getDefaultViewModelProviderFactory();
        CreationExtras extras1 = getDefaultViewModelCreationExtras();
        Objects.requireNonNull(factory1, "factory");
        ViewModelProvider provider1 = new ViewModelProvider(store1, factory1, extras1);
        Class<HistoryViewModel> historyClass = HistoryViewModel.class;
        String historyName = historyClass.getCanonicalName();
        if (historyName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        historyViewModel = provider1.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(historyName), historyClass);

        // Activity scoped view models
        ComponentActivity owner = hostActivity;
        Objects.requireNonNull(owner, "owner");
        ViewModelStore store2 = owner.getViewModelStore();
        ViewModelProvider.Factory factory2 = owner.getDefaultViewModelProviderFactory();
        CreationExtras extras2 = owner.getDefaultViewModelCreationExtras();
        Objects.requireNonNull(store2, "store");
        Objects.requireNonNull(factory2, "factory");
        ViewModelProvider provider2 = new ViewModelProvider(store2, factory2, extras2);
        Class<PageViewModel> pageClass = PageViewModel.class;
        String pageName = pageClass.getCanonicalName();
        if (pageName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Activity-scoped instances are shared by every fragment of the host activity that asks
        // for the same class.
        pageViewModel = provider2.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(pageName), pageClass);

        ComponentActivity owner1 = hostActivity;
        Objects.requireNonNull(owner1, "owner");
        ViewModelStore store3 = owner1.getViewModelStore();
        ViewModelProvider.Factory factory3 = owner1.getDefaultViewModelProviderFactory();
        CreationExtras extras3 = owner1.getDefaultViewModelCreationExtras();
        Objects.requireNonNull(store3, "store");
        Objects.requireNonNull(factory3, "factory");
        ViewModelProvider provider3 = new ViewModelProvider(store3, factory3, extras3);
        Class<UiEventViewModel> uiEventClass = UiEventViewModel.class;
        String uiEventName = uiEventClass.getCanonicalName();
        if (uiEventName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        uiEventViewModel = provider3.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(uiEventName), uiEventClass);

        ComponentActivity owner2 = hostActivity;
        Objects.requireNonNull(owner2, "owner");
        ViewModelStore store4 = owner2.getViewModelStore();
        ViewModelProvider.Factory factory4 = owner2.getDefaultViewModelProviderFactory();
        CreationExtras extras4 = owner2.getDefaultViewModelCreationExtras();
        Objects.requireNonNull(store4, "store");
        Objects.requireNonNull(factory4, "factory");
        ViewModelProvider provider4 = new ViewModelProvider(store4, factory4, extras4);
        Class<PromptViewModel> promptClass = PromptViewModel.class;
        String promptName = promptClass.getCanonicalName();
        if (promptName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        promptViewModel = provider4.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(promptName), promptClass);

        // The callback is registered with this fragment as lifecycle owner, so the dispatcher uses
        // it only while the fragment is started and drops it on destroy.
        final BackPressCallback callback = new BackPressCallback(0, this);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Handles only a back key press. It hides the keyboard and clears the history search list. It
     * then undoes the toolbar mode: mode 2 empties the text and collapses, mode 4 hides the
     * address bar, mode 7 posts UiEvent type 8. Finally it leaves edit mode and hides suggestions.
     * Returning true consumes the event; other keys and back key releases return false.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyEvent.keyCodeToString(keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View view = urlEditText;
            InputMethodManager imm =
                    (InputMethodManager)
                            hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view == null) {
                view = new View(hostActivity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            historyViewModel.searchHistory.clear();
            if (toolbarMode == 2) {
                AutoCompleteEditText editText = toolbar.editText;
                editText.lastText = "";
                editText.setText("", false);
                toolbar.collapse();
            } else if (toolbarMode == 4) {
                toolbar.hideAddressBar();
            } else if (toolbarMode == 7) {
                UiEvent uiEvent = new UiEvent();
                uiEvent.type = 8;
                uiEventViewModel.post(uiEvent);
            }
            toolbar.clearFocus();
            toolbar.setEditMode(false);
            toolbar.setAddressBarBackground(false);
            autoCompleteView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Inflates the layout, keeps references to its views, and registers this fragment as the
     * listener for the bottom bar, toolbar and text field events. The refresh indicator offset and
     * GeckoView's dynamic toolbar maximum are both twice toolbarHeight. CoordinatorLayout
     * behaviours are attached in code to the refresh layout, the suggestion list and the toolbar.
     * requestLayout makes the parents apply them.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(2131624010, container, false);
        contentFrame = (FrameLayout) view.findViewById(2131427466);
        bottomBar = (BottomNavigationBar) view.findViewById(2131427461);
        bottomBar.setListener(this);
        refreshLayout = (GeckoSwipeRefreshLayout) view.findViewById(2131428085);
        autoCompleteView = (AutoCompleteView) view.findViewById(2131427454);
        geckoView = (NestedGeckoView) view.findViewById(2131427686);
        toolbar = (GeckoToolbar) view.findViewById(2131428134);
        toolbar.collapse();
        toolbar.setOnClearFocusListener(this);
        toolbar.setListener(this);
        urlEditText = toolbar.getAutoCompleteEditText();
        urlEditText.setOnTextChangedListener(this);
        urlEditText.setOnCommitListener(this);
        urlEditText.setOnSearchStateChangeListener(this);
        urlEditText.setOnFilterListener(this);
        urlEditText.setOnKeyPreImeListener(this);
        urlEditText.setOnFocusChangeListener(this);
        refreshLayout.setProgressViewOffset(false, 0, toolbarHeight * 2);
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(new DiffItemCallback(5),
                new SuggestionClickListener(this, 22));
        autoCompleteAdapter = adapter;
        autoCompleteView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Refresh starts disabled; updateRefreshEnabled turns it on from the page's scroll position.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(2131100444, 2131100444, 2131100444);
        // GeckoView stays covered with this colour until its first paint.
        geckoView.coverUntilFirstPaint(ResourcesCompat.getColor(getResources(), 2131100484, null));
        geckoView.setActivityContextDelegate(new ActivityContextProvider(hostActivity));
        geckoView.setDynamicToolbarMaxHeight(toolbarHeight * 2);
        geckoView.setVerticalClipping(0);
        androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams layoutParams =
                (androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.setBehavior(new NestedGeckoViewBehavior(refreshLayout.getContext(), refreshLayout,
                toolbarHeight));
        androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams layoutParams3 =
                (androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) autoCompleteView.getLayoutParams();
        layoutParams3.setBehavior(new AutoCompleteViewBehavior(autoCompleteView.getContext(), autoCompleteView,
                toolbarHeight));
        refreshLayout.requestLayout();
        androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams layoutParams2 =
                (androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams2.setBehavior(new GeckoToolbarBehavior(toolbar.getContext(), null));
        toolbar.requestLayout();
        fab = (FloatingActionButton) view.findViewById(2131427568);
        fab.setOnClickListener(new FabClickListener(this, 2));
        return view;
    }

    /**
     * Ignored while the toolbar's progress state is locked; otherwise the same value goes to the
     * toolbar and the refresh layout.
     */
    @Override
    public final void setProgress(int progress) {
        GeckoToolbar obj = toolbar;
        if (obj.progressState.locked) return;
        obj.setProgress(progress);
        refreshLayout.setProgressRefreshing(progress);
    }

    /**
     * Removes the global observer that onStart and onViewCreated added, then drops the popup
     * helper.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        StateLiveData.INSTANCE.removeObserver(stateObserver);
        popupHelper = null;
    }

    /**
     * Only the first save option is used, so an empty options array throws here. The request is
     * parked in the prompt registry under a random id. That id, the tab id and a LoginItem copied
     * from the entry go to dialog destination 2131427552. The item id is the hash of the entry
     * origin's domain, and pageUrl is the tab's page URL.
     */
    @Override
    public final void saveLoginRequest(final GeckoTab sessionState, GeckoSession.PromptDelegate.AutocompleteRequest saveRequest) {
        Autocomplete.LoginSaveOption[] options = (Autocomplete.LoginSaveOption[]) saveRequest.options;
        int requestId = UUID.randomUUID().hashCode();
        PendingPrompt request = new PendingPrompt(saveRequest, requestId);
        PromptRegistryProvider.INSTANCE.pending.add(request);
        Bundle bundle = new Bundle();
        final Autocomplete.LoginEntry entry = options[0].value;
        final String url = sessionState.info.getPageUrl();
        LoginItem item = new LoginItem();
        String domain = WebHelper.getDomain(entry.origin);
        item.formActionOrigin = entry.formActionOrigin;
        item.httpRealm = entry.httpRealm;
        item.password = entry.password;
        item.username = entry.username;
        item.origin = entry.origin;
        item.guid = entry.guid;
        item.pageUrl = url;
        item.id = domain.hashCode();
        bundle.putInt("com.mom.firedown.item.request.id", requestId);
        bundle.putInt("com.mom.firedown.item.gecko.id", sessionState.info.id);
        bundle.putParcelable("com.mom.firedown.item.id", item);
        NavigationUtils.showDialog(navController, 2131427552, bundle);
    }

    /**
     * Detaches the refresh listener and the GeckoView's session, then clears every view reference
     * set in onCreateView. The null checks cover a view that was never fully created.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
        if (geckoView != null) {
            geckoView.releaseSession();
        }
        contentFrame = null;
        bottomBar = null;
        refreshLayout = null;
        urlEditText = null;
        autoCompleteView = null;
        geckoView = null;
        fab = null;
        toolbar = null;
        autoCompleteAdapter = null;
    }

    /**
     * Shows a confirm dialog with OK and Cancel, guarded like showAlertPrompt; one
     * PromptButtonListener with code 2 serves both buttons.
     */
    @Override
    public final void showButtonPrompt(GeckoTab sessionState, GeckoSession.PromptDelegate.ButtonPrompt prompt) {

        PromptDialogs dialogHelper = new PromptDialogs(hostActivity);

        GeckoSession session = sessionState.getSession();

        final Activity activity = (Activity) dialogHelper.activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PromptDialogs.complete(session, prompt.dismiss());
            return;
        }

        E3.b_2 adb = new E3.b_2(activity).i(prompt.title);
        adb.a.f = prompt.message;

        PromptButtonListener listener = new PromptButtonListener(dialogHelper, session, prompt, 2);

        adb.g(android.R.string.ok, listener);
        adb.e(android.R.string.cancel, listener);

        dialogHelper.createDialog(session, adb, prompt).show();
    }

    /**
     * Looks up visited pages that match the typed text, to feed the suggestion list. Any earlier
     * lookup still stored on the view model is cancelled first, so only the newest future is left
     * to deliver results. The term is matched against file_url with a pattern built from the
     * trimmed input, and against file_domain as a prefix.
     */
    @Override
    public final void queryVisited(String term) {
        AutoCompleteViewModel autoCompleteAdapterViewModel = autoCompleteViewModel;
        ListenableFuture<List<VisitedEntry>> previousFuture = autoCompleteAdapterViewModel.visitedFuture;
        if (previousFuture != null) {
            previousFuture.cancel(true);
        }
        Pattern regexp = UrlHelper.URL_PATTERN;
        String uri = term.trim();
        Uri u = Uri.parse(uri);
        String domain = (TextUtils.isEmpty(u.getScheme()) ? Uri.parse("http%://" + uri + "%") : u.normalizeScheme())
                .toString();
        // The domain prefix uses the untrimmed term, so "exa" becomes "exa%".
        String wildCardTerm = term.concat("%");
        dao.WebVisitedDao dao = ((WebVisitedDatabase) autoCompleteAdapterViewModel.repository.database).webVisitedDao();
        dao.getClass();
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // Room's pooled query with two bind slots: slot 1 holds the URL pattern and slot 2 the
        // domain prefix.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM webvisited WHERE file_url LIKE ? OR file_domain LIKE ?", 2);
        if (domain == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, domain);
        }
        if (wildCardTerm == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, wildCardTerm);
        }
        // The signal lets cancel(true) on the future also abort the running database query.
        CancellationSignal signal = new CancellationSignal();
        VisitedQueryCallable callable = new VisitedQueryCallable(dao, query, signal, 3);
        ListenableFuture<List<VisitedEntry>> visitedFuture =
                GuavaRoom.createListenableFuture((WebVisitedDatabase_Impl) dao.database, false, callable, query, false, signal);
        // The future is stored before its listener is added, so the next call can find and cancel
        // it.
        autoCompleteAdapterViewModel.visitedFuture = visitedFuture;
        WebVisitedDao resultCallback = new WebVisitedDao(autoCompleteAdapterViewModel, term, 16, false);
        ExecutorService executor = autoCompleteAdapterViewModel.executors.background;
        // Completion is handled by FutureListener, which is given the future and the WebVisitedDao
        // callback holding the term, and it runs on the view model's background executor.
        visitedFuture.addListener(new FutureListener(0, visitedFuture, resultCallback), executor);
    }
}
