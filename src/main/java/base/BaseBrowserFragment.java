/*
 * Abstract base of the browser screen that receives toolbar, autocomplete field, swipe-refresh and
 * popup-menu callbacks and forwards them to abstract hooks a subclass implements. Lifecycle order
 * matters: onAttach stores the host activity and toolbar height, onCreate finds the NavController
 * and view models, and onCreateView builds the view through the two-argument hook and then listens
 * for new-session requests. The editing flag is state shared between onFocusChange, which writes
 * it, and onSearchStateChanged, which reads it.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.AutoCompleteAdapter;

import com.belvetia.firedown.R;
import com.belvetia.firedown.geckoview.GeckoToolbar;
import com.belvetia.firedown.ui.AutoCompleteView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;


import gecko.GeckoTab;

import M4.CommitListener;
import M4.FilterListener;
import M4.FocusChangeListener;
import M4.KeyPreImeListener;
import M4.NavigationListener;
import M4.SearchStateListener;
import M4.TextChangedListener;

import models.TabInfo;


import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate;
import org.mozilla.geckoview.WebResponse;

import popup.PopupMenuHelper;


import session.SessionEvent;

import ui.HostActivity;

import utils.NavigationUtils;

import viewmodels.AutoCompleteViewModel;
import viewmodels.BrowserViewModel;

public abstract class BaseBrowserFragment extends Fragment implements NavigationListener, TextChangedListener,
        CommitListener, SearchStateListener, FilterListener, KeyPreImeListener, FocusChangeListener,
        GeckoToolbar.Listener, GeckoToolbar.OnClearFocusListener, SwipeRefreshLayout.OnRefreshListener,
        PopupMenuHelper.Listener {
    public HostActivity hostActivity;
    public boolean paused;
    public NavController navController;
    public final ActivityResultLauncher<Intent> activityLauncher;
    public AutoCompleteViewModel autoCompleteViewModel;
    public AutoCompleteView autoCompleteView;
    public AutoCompleteAdapter autoCompleteAdapter;
    public FloatingActionButton fab;
    public int toolbarHeight;
    /**
     * True while the address field has focus; only onFocusChange sets it.
     */
    private boolean editing;

    protected BaseBrowserFragment() {
        // Registering in the constructor meets the rule that activity-result launchers are
        // registered before the fragment is created. A result is used only when it is RESULT_OK
        // with a VIEW intent carrying a data string, which is then loaded through submitUrl;
        // anything else is ignored.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK && data != null
                    && Intent.ACTION_VIEW.equals(data.getAction()) && data.getDataString() != null)
                submitUrl(data.getDataString());
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host activity is not a HostActivity.
        hostActivity = (HostActivity) context;
        // Stored in pixels.
        toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbar_tab_height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavigationUtils.findNavController(this);
        // Scoped to this fragment, while BrowserViewModel is scoped to the activity and shared
        // with it; its events are observed for the fragment's whole lifecycle, not just the
        // view's.
        autoCompleteViewModel = new ViewModelProvider(this).get(AutoCompleteViewModel.class);
        new ViewModelProvider(requireActivity()).get(BrowserViewModel.class).events.observe(this, new ContextActionObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass builds the view first; only then is the new-session handle observed, bound
        // to the view's lifecycle.
        View view = onCreateView(inflater, container);
        if (navController != null) {
            // getBackStackEntry throws if item_content is not on the back stack; when
            // navController is null, new-session requests are not observed at all.
            SavedStateHandle state = navController.getBackStackEntry(R.id.item_content).getSavedStateHandle();
            state.<SessionEvent>getLiveData("com.mom.firedown.new.session").observe(getViewLifecycleOwner(), event -> {
                if (event != null) {
                    // The entry is removed before the tab opens, so the same value delivered again
                    // after the view is recreated does not open the page twice.
                    state.remove("com.mom.firedown.new.session");
                    openInNewTab(event.session.getURL());
                }
            });
        }
        return view;
    }

    public void openInNewTab(String url) {
        // Only the url is set, placeholder is false, and the new session is switched to at once.
        TabInfo info = new TabInfo();
        info.url = url;
        switchToSession(obtainSession(info, false));
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public final String h0(int resId) {
        return getString(resId);
    }

    @Override
    public void onNavigationItemSelected(int viewId, View view) {
        // The toolbar back button goes through the dispatcher, so enabled back callbacks receive
        // it just as they do the system Back key.
        if (viewId == R.id.toolbar_back_button)
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
        else
            onToolbarClick(viewId, view);
    }

    @Override
    public void onSearchStateChanged(boolean hasSearchTerm) {
        // Search mode shows only while the field is focused and holds a term; a term without focus
        // gives false.
        setSearchMode(hasSearchTerm && editing);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Keys arrive here before the input method handles them, and the subclass's onKeyDown
        // result is returned unchanged.
        return onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(boolean focused) {
        editing = focused;
        // The toolbar stays hidden for as long as the field keeps focus.
        setToolbarHidden(focused);
    }

    @Override
    public void onClearFocus() {
    }

    @Override
    public void onRefresh() {
        reloadSession();
    }

    @Override
    public void onMenuItemClick(int id) {
        onMenuAction(id);
    }

    public abstract void submitUrl(String term);

    public abstract GeckoTab obtainSession(TabInfo state, boolean placeholder);

    public abstract void switchToSession(GeckoTab tab);

    public abstract void setDisplayCutoutMode(String displayCutoutMode);

    public abstract void captureThumbnail(GeckoTab tab);

    public abstract void onToolbarClick(int menuId, View view);

    public abstract void onMenuAction(int menuId);

    public abstract void onSessionOpened(GeckoTab tab);

    public abstract void showAlertPrompt(GeckoTab tab, PromptDelegate.AlertPrompt prompt);

    public abstract void setToolbarHidden(boolean hidden);

    public abstract void showAuthPrompt(GeckoTab tab, PromptDelegate.AuthPrompt prompt);

    public abstract void openExternalApp(String externalUri);

    public abstract void onSearchRequested();

    public abstract void setSearchMode(boolean showSearchMode);

    public abstract void showColorPrompt(GeckoTab tab, PromptDelegate.ColorPrompt prompt);

    public abstract void handleDownloadResponse(WebResponse webResponse);

    public abstract void showPermissionPrompt(GeckoTab tab, GeckoSession.PermissionDelegate.ContentPermission perm,
                                              int resId);

    public abstract void onSessionsChanged();

    public abstract void showRepostPrompt(GeckoTab tab, PromptDelegate.RepostConfirmPrompt prompt);

    public abstract void onSecurityChanged(GeckoSession.ProgressDelegate.SecurityInformation securityInfo);

    public abstract void onContextElement(GeckoTab tab, GeckoSession.ContentDelegate.ContextElement element);

    public abstract void resetToolbarPosition();

    public abstract void resetToolbar();

    public abstract void onUrlChanged(GeckoTab tab);

    public abstract void showFilePrompt(PromptDelegate.FilePrompt prompt, Intent intent);

    public abstract void showDateTimePrompt(GeckoTab tab, PromptDelegate.DateTimePrompt prompt);

    public abstract void reloadSession();

    public abstract void showBeforeUnloadPrompt(GeckoTab tab, PromptDelegate.BeforeUnloadPrompt prompt);

    public abstract void updateRefreshEnabled(int scrollY);

    public abstract void setFullscreen(boolean fullscreen);

    public abstract void hideBars();

    public abstract void hideAddressBar();

    public abstract void setOrientation(Integer orientation);

    public abstract void showChoicePrompt(GeckoTab tab, PromptDelegate.ChoicePrompt prompt);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void setProgress(int progress);

    public abstract void saveLoginRequest(GeckoTab tab, PromptDelegate.AutocompleteRequest request);

    public abstract void showButtonPrompt(GeckoTab tab, PromptDelegate.ButtonPrompt prompt);
}
