/*
 * Robolectric tests that drive PhoneActivity's bottom sheets and dialogs the way a user would,
 * then check the navigation destination, the dialog's views and the shared singletons the app
 * writes to. Each test calls open() first, which seeds a tab, builds the activity and captures the
 * browser fragment and NavController that the other helpers use. Helpers that trigger UI work end
 * by idling the paused main looper, because navigation, dialog creation and LiveData delivery are
 * posted rather than run inline. dialog() and content() always read the most recently added
 * DialogFragment, so they assume the sheet under test is on top.
 */
package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.BrowserFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import common.OptionListFragment;

import data.LoginsRepositoryHolder;
import data.TrackingPermissionsHolder;

import gecko.GeckoRuntimeProvider;
import gecko.GeckoTab;
import gecko.PromptRegistryProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import models.ContextItem;
import models.ItemEvent;
import models.TabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.Autocomplete;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import providers.SearchSettingsProvider;
import providers.TabManagerProvider;

import viewmodels.BrowserOptionViewModel;
import viewmodels.BrowserViewModel;
import viewmodels.SearchEngineViewModel;

@RunWith(RobolectricTestRunner.class)
public class SheetsTest {
    /**
     * Set by open(); every helper below dereferences these, so a test must call open() before
     * anything else.
     */
    private PhoneActivity activity;
    private BrowserFragment browser;
    private NavController nav;

    /**
     * Adds a tab before setup() so PhoneActivity starts with a tab list that is not empty; a null
     * page skips typing and leaves the first page the activity shows.
     */
    private void open(String page) {
        TabInfo other = new TabInfo();
        other.url = "https://other.example/";
        TabManagerProvider.INSTANCE.addTab(new GeckoTab(other));
        activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // Idling lets the nav host attach its start destination, without which the primary
        // navigation fragment below would still be null.
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main);
        // The cast holds only while the browser is the start destination on top; it fails if
        // another fragment destination has been pushed.
        browser = (BrowserFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        nav = host.getNavController();
        if (page != null)
            type(page);
    }

    /**
     * Only an ENTER key-down is dispatched, so the page loads from the URL field's handling of
     * ACTION_DOWN; the idle lets the load and tab update settle before the next assertion.
     */
    private void type(String page) {
        browser.urlEditText.requestFocus();
        browser.urlEditText.setText(page);
        browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The sheet that opens depends on state: with a page loaded it is the security sheet, and
     * after open(null) it is the search engine sheet, as the tests show.
     */
    private View tapToolbarIcon() {
        activity.findViewById(R.id.toolbar_icon).performClick();
        idle();
        return content();
    }

    /**
     * The last fragment in the browser's parent manager is the newest; the cast throws if that
     * fragment is not a DialogFragment.
     */
    private Dialog dialog() {
        List<Fragment> shown = browser.getParentFragmentManager().getFragments();
        return ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
    }

    private View content() {
        return dialog().findViewById(android.R.id.content);
    }

    /**
     * Compared against destination ids from R.id to learn which sheet or dialog navigation has
     * reached.
     */
    private int at() {
        return nav.getCurrentDestination().getId();
    }

    private static GeckoTab tab() {
        return TabManagerProvider.INSTANCE.getCurrentTab();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    /**
     * Works only when the top dialog is an AlertDialog; the idle lets the button's navigation or
     * action complete.
     */
    private void pressPositive() {
        ((AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean protectedSite(View sheet) {
        return ((SwitchCompat) sheet.findViewById(R.id.tracking_protection_switch)).isChecked();
    }

    /**
     * Polls up to 300 times about 10 ms apart, re-reading every row as column values joined by
     * '|', until the list equals expected; with no expected rows the table must end empty, and on
     * timeout the final assert shows the last read. The query runs on a pool thread and is joined,
     * because Room rejects main-thread queries unless told otherwise.
     */
    private static void awaitRows(RoomDatabase db, String sql, String... expected) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 300 && !rows.equals(List.of(expected)); i++) {
            idle();
            Thread.sleep(10);
            rows.clear();
            CompletableFuture.runAsync(() -> {
                try (Cursor cursor = db.query(sql, null)) {
                    while (cursor.moveToNext()) {
                        // String.valueOf turns a null first column into "null", and append does
                        // the same for later columns, which is why expected rows can contain
                        // "null".
                        StringBuilder row = new StringBuilder(String.valueOf(cursor.getString(0)));
                        for (int c = 1; c < cursor.getColumnCount(); c++)
                            row.append('|').append(cursor.getString(c));
                        rows.add(row.toString());
                    }
                }
            }).join();
        }
        assertEquals(List.of(expected), rows);
    }

    /**
     * An https page reads as secure with the blocked-cookies row visible and the switch on; an
     * http page reads as not secure with that row gone.
     */
    @Test
    public void securitySheetShowsTheCurrentPage() {
        open("https://a.example/page");
        View sheet = tapToolbarIcon();
        assertEquals(R.id.security_state_fragment, at());
        assertEquals("https://a.example/page", text(sheet, R.id.title));
        assertEquals("Connection is secure", text(sheet, R.id.summary));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.web_blocked_cookies_layout).getVisibility());
        assertTrue(protectedSite(sheet));
        // Popping closes the sheet so the URL field can take input again.
        nav.popBackStack();
        type("http://b.example/");
        sheet = tapToolbarIcon();
        assertEquals("Connection is not secure", text(sheet, R.id.summary));
        assertEquals(View.GONE, sheet.findViewById(R.id.web_blocked_cookies_layout).getVisibility());
    }

    /**
     * Turning protection off is stored per site: a row keyed by the URL's hashCode() appears,
     * another site gets protection back, returning to the first site turns it off again, and
     * turning it on deletes the row.
     */
    @Test
    public void trackingProtectionTurnsOffAndBackOnForTheSite() throws InterruptedException {
        open("https://b.example/");
        // Taken from the tab's stored URL, as the uid column holds exactly this hash.
        int site = tab().info.getUrl().hashCode();
        View sheet = tapToolbarIcon();
        click(sheet, R.id.tracking_protection_layout);
        assertFalse(protectedSite(sheet));
        assertFalse(tab().getSession().getSettings().getUseTrackingProtection());
        awaitRows(TrackingPermissionsHolder.instance.database, "SELECT uid, file_uri FROM tracking", site + "|https://b.example/");
        type("https://c.example/");
        assertTrue(tab().getSession().getSettings().getUseTrackingProtection());
        type("https://b.example/");
        assertFalse(tab().getSession().getSettings().getUseTrackingProtection());
        nav.popBackStack();
        sheet = tapToolbarIcon();
        assertFalse(protectedSite(sheet));
        click(sheet, R.id.tracking_protection_layout);
        assertTrue(tab().getSession().getSettings().getUseTrackingProtection());
        awaitRows(TrackingPermissionsHolder.instance.database, "SELECT uid FROM tracking");
    }

    /**
     * The certificate row replaces the security sheet with certificate_fragment directly above the
     * browser, and its message is the page URL; the report row instead leads to report_fragment.
     */
    @Test
    public void certificateRowOpensTheConnectionDialogAndReportRowTheSiteDataDialog() {
        open("https://c.example/");
        click(tapToolbarIcon(), R.id.web_certificate_layout);
        assertEquals(R.id.certificate_fragment, at());
        assertEquals(R.id.item_content, nav.getPreviousBackStackEntry().getDestination().getId());
        assertEquals("https://c.example/", text(content(), android.R.id.message));
        nav.popBackStack();
        click(tapToolbarIcon(), R.id.report_frame_layout);
        assertEquals(R.id.report_fragment, at());
    }

    /**
     * The blocked-cookies row opens report_fragment, and confirming it records a clear for the
     * page's host in the storage controller, then returns to the browser.
     */
    @Test
    public void siteDataRowClearsTheSiteData() {
        open("https://d.example/x");
        click(tapToolbarIcon(), R.id.web_blocked_cookies_layout);
        assertEquals(R.id.report_fragment, at());
        pressPositive();
        // The runtime's storage controller records each clear request; the newest is last.
        List<String> cleared = GeckoRuntimeProvider.INSTANCE.runtime.getStorageController().cleared;
        assertEquals("host d.example 512", cleared.get(cleared.size() - 1));
        assertEquals(R.id.item_content, at());
    }

    /**
     * The observer is registered before the sheet opens so that exactly one engineChanged delivery
     * can be counted after a single tap.
     */
    @Test
    public void searchEngineSheetStoresTheChoiceAndStaysOpen() {
        open(null);
        List<Object> changes = new ArrayList<>();
        new ViewModelProvider(activity).get(SearchEngineViewModel.class).engineChanged.observe(activity, changes::add);
        RecyclerView list = tapToolbarIcon().findViewById(R.id.recyclerview);
        assertEquals(R.id.search_engine_fragment, at());
        // Three engines are listed with the first preselected; tapping the second stores its name
        // under the preferences key, moves the selection and keeps the sheet open.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0).isSelected());
        list.getChildAt(1).performClick();
        idle();
        assertEquals("Google", SearchSettingsProvider.INSTANCE.preferences.getString("com.belvetia.firedown.preferences.searchengine", null));
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
        assertEquals(1, changes.size());
        assertEquals(R.id.search_engine_fragment, at());
    }

    /**
     * An image element gives seven rows, and the sixth posts a download ItemEvent carrying the
     * image source and navigates to browser_download_fragment; a link element gives four rows,
     * where the second copies the link and the first opens it in a new current tab.
     */
    @Test
    public void longPressMenuAsksTheBrowserForTheChosenAction() {
        open("https://g.example/");
        List<Object> events = new ArrayList<>();
        new ViewModelProvider(activity).get(BrowserViewModel.class).events.observe(activity, events::add);
        GeckoSession session = tab().session;
        session.getContentDelegate().onContextMenu(session, 10, 10, new GeckoSession.ContentDelegate.ContextElement(
                "https://g.example/", null, "A picture", null, 1, "https://g.example/a.png", null));
        idle();
        assertEquals("A picture", text(content(), R.id.context_title));
        RecyclerView rows = content().findViewById(R.id.context_list);
        assertEquals(7, rows.getAdapter().getItemCount());
        // Laying out the list makes it create row views; without this getChildAt returns null. The
        // 5000-pixel height fits every row.
        rows.layout(0, 0, 1000, 5000);
        rows.getChildAt(5).performClick();
        idle();
        ItemEvent event = (ItemEvent) events.get(0);
        assertEquals("com.mom.firedown.download.context", event.action);
        assertEquals(R.string.context_download_image, event.id);
        assertEquals("https://g.example/a.png", ((ContextItem) event.browserItem).srcUri);
        assertEquals(R.id.browser_download_fragment, at());
        nav.popBackStack();
        session.getContentDelegate().onContextMenu(session, 10, 10, new GeckoSession.ContentDelegate.ContextElement(
                "https://g.example/", "https://g.example/next", null, null, 0, null, "next"));
        idle();
        assertEquals("https://g.example/next", text(content(), R.id.context_title));
        rows = content().findViewById(R.id.context_list);
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.layout(0, 0, 1000, 5000);
        rows.getChildAt(1).performClick();
        idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("https://g.example/next", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        session.getContentDelegate().onContextMenu(session, 10, 10, new GeckoSession.ContentDelegate.ContextElement(
                "https://g.example/", "https://g.example/next", null, null, 0, null, "next"));
        idle();
        rows = content().findViewById(R.id.context_list);
        rows.layout(0, 0, 1000, 5000);
        rows.getChildAt(0).performClick();
        idle();
        // The current tab is now the new one, while the tab that owns the original session keeps
        // its URL.
        assertEquals("https://g.example/next", tab().info.getUrl());
        assertEquals("https://g.example/", TabManagerProvider.INSTANCE.getTab(session).info.getUrl());
    }

    /**
     * Offers one login through the prompt delegate and waits up to 300 × 10 ms until either the
     * login sheet is showing or the result is answered without any UI, as happens once the site is
     * marked never-save.
     */
    private GeckoResult<GeckoSession.PromptDelegate.PromptResponse> offerLogin() throws InterruptedException {
        Autocomplete.LoginEntry login = new Autocomplete.LoginEntry.Builder().origin("https://www.h.example")
                .username("ann").password("secret").build();
        GeckoResult<GeckoSession.PromptDelegate.PromptResponse> result = tab().session.getPromptDelegate().onLoginSave(tab().session,
                new GeckoSession.PromptDelegate.AutocompleteRequest<>(new Autocomplete.LoginSaveOption[]{new Autocomplete.LoginSaveOption(login)}));
        boolean[] answered = {false};
        result.accept(response -> answered[0] = true);
        for (int i = 0; i < 300 && at() != R.id.login_sheet_fragment && !answered[0]; i++) {
            idle();
            Thread.sleep(10);
        }
        return result;
    }

    /**
     * The sheet shows the login origin, saves the edited username on yes, and on no replaces the
     * row with null credentials and an exception flag of 1, after which further offers resolve at
     * once with a null value and no sheet.
     */
    @Test
    public void loginSheetSavesTheEditedLoginOrNeverForTheSite() throws Throwable {
        open("https://h.example/sign-in");
        GeckoResult<GeckoSession.PromptDelegate.PromptResponse> result = offerLogin();
        assertEquals(R.id.login_sheet_fragment, at());
        assertEquals("https://www.h.example", text(content(), R.id.domain));
        ((TextView) content().findViewById(R.id.username)).setText("bob");
        click(content(), R.id.yes);
        assertEquals("bob", ((Autocomplete.LoginSaveOption) result.poll(0).value).value.username);
        String sql = "SELECT file_username, file_password, file_exception, file_url, uid FROM logins";
        // The uid is the hash of the page's host, not of the login origin with its extra prefix.
        String row = "|https://h.example/sign-in|" + "h.example".hashCode();
        awaitRows(LoginsRepositoryHolder.instance.database, sql, "bob|secret|0" + row);
        assertEquals(R.id.item_content, at());
        offerLogin();
        click(content(), R.id.no);
        awaitRows(LoginsRepositoryHolder.instance.database, sql, "null|null|1" + row);
        // Answering the sheet must leave no prompt waiting in the registry.
        assertTrue(PromptRegistryProvider.INSTANCE.pending.isEmpty());
        assertNull(offerLogin().poll(0).value);
        assertEquals(R.id.item_content, at());
    }

    /**
     * An intent link whose app is not found stops at browser_app_fragment with the tab still on
     * its page; confirming starts a market details intent for the link's package.
     */
    @Test
    public void appLinkOpensTheStoreOnlyWhenTheUserAgrees() {
        open("https://f.example/");
        String link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";
        tab().session.loadUri(link);
        idle();
        assertEquals(R.id.browser_app_fragment, at());
        assertEquals("https://f.example/", tab().info.getUrl());
        pressPositive();
        assertEquals("market://details?id=com.example.scanner", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clearNextStartedActivities();
        // From here Robolectric makes startActivity fail for intents no activity resolves, so the
        // second confirmation must start nothing and not crash the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tab().session.loadUri(link);
        idle();
        pressPositive();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The option sheet hosts an OptionListFragment in its own nav host and opens expanded; posting
     * any value to BrowserOptionViewModel.events closes it, and so does a back press.
     */
    @Test
    public void optionSheetHostsItsListAndClosesOnAnEvent() {
        open(null);
        nav.navigate(R.id.browser_option_fragment);
        idle();
        List<Fragment> shown = browser.getParentFragmentManager().getFragments();
        DialogFragment sheet = (DialogFragment) shown.get(shown.size() - 1);
        assertTrue(sheet.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof OptionListFragment);
        // The BottomSheetBehavior belongs to the view that contains the sheet's root, hence the
        // parent lookup.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from((View) sheet.requireView().getParent()).getState());
        new ViewModelProvider(activity).get(BrowserOptionViewModel.class).events.setValue(new Object());
        idle();
        assertEquals(R.id.item_content, at());
        nav.navigate(R.id.browser_option_fragment);
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.item_content, at());
    }
}
