package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.function.BooleanSupplier;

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

    private PhoneActivity activity;
    private BrowserFragment browser;
    private NavController nav;

    // The app as the launcher starts it, with a second tab open from before; page is typed into the address bar.
    private void open(String page) {
        TabInfo other = new TabInfo();
        other.url = "https://other.example/";
        TabManagerProvider.INSTANCE.addTab(new GeckoTab(other));
        activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main);
        browser = (BrowserFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        nav = host.getNavController();
        if (page != null) {
            browser.urlEditText.requestFocus();
            browser.urlEditText.setText(page);
            browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            shadowOf(getMainLooper()).idle();
        }
    }

    // The toolbar's icon: the site's security on a page, the search engines on the home page.
    private View tapToolbarIcon() {
        activity.findViewById(R.id.toolbar_icon).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog().findViewById(android.R.id.content);
    }

    private Dialog dialog() {
        List<Fragment> shown = browser.getParentFragmentManager().getFragments();
        Fragment top = shown.get(shown.size() - 1);
        return top instanceof DialogFragment ? ((DialogFragment) top).getDialog() : null;
    }

    private GeckoTab tab() {
        return TabManagerProvider.INSTANCE.getCurrentTab();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<Integer> trackingRows() {
        List<Integer> ids = new ArrayList<>();
        CompletableFuture.runAsync(() -> {
            try (android.database.Cursor cursor = TrackingPermissionsHolder.instance.database.query("SELECT uid FROM tracking", null)) {
                while (cursor.moveToNext())
                    ids.add(cursor.getInt(0));
            }
        }).join();
        return ids;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean checked(View sheet) {
        return ((SwitchCompat) sheet.findViewById(R.id.tracking_protection_switch)).isChecked();
    }

    private void pressPositive() {
        ((AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void securitySheetShowsTheCurrentPage() {
        open("https://a.example/page");
        View sheet = tapToolbarIcon();
        assertEquals(R.id.security_state_fragment, nav.getCurrentDestination().getId());
        assertEquals("https://a.example/page", text(sheet, R.id.title));
        assertEquals("Connection is secure", text(sheet, R.id.summary));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.web_blocked_cookies_layout).getVisibility());
        assertTrue(checked(sheet));
        // A plain http page: not secure, no site-data row.
        nav.popBackStack();
        browser.urlEditText.requestFocus();
        browser.urlEditText.setText("http://b.example/");
        browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(getMainLooper()).idle();
        sheet = tapToolbarIcon();
        assertEquals("http://b.example/", text(sheet, R.id.title));
        assertEquals("Connection is not secure", text(sheet, R.id.summary));
        assertEquals(View.GONE, sheet.findViewById(R.id.web_blocked_cookies_layout).getVisibility());
    }

    @Test
    public void trackingProtectionTurnsOffAndBackOnForTheSite() throws InterruptedException {
        open("https://b.example/");
        int site = tab().info.getUrl().hashCode();
        View sheet = tapToolbarIcon();
        click(sheet, R.id.tracking_protection_layout);
        assertFalse(checked(sheet));
        assertFalse(tab().getSession().getSettings().getUseTrackingProtection());
        await(() -> trackingRows().contains(site));
        // A reopened sheet shows it off; turning it on deletes the row.
        nav.popBackStack();
        sheet = tapToolbarIcon();
        assertFalse(checked(sheet));
        click(sheet, R.id.tracking_protection_layout);
        assertTrue(tab().getSession().getSettings().getUseTrackingProtection());
        await(() -> trackingRows().isEmpty());
        assertFalse(TrackingPermissionsHolder.instance.blockedIds.contains(site));
    }

    @Test
    public void detailsRowOpensTheConnectionDialogAndCertificateRowDoesNothing() {
        open("https://c.example/");
        View sheet = tapToolbarIcon();
        click(sheet, R.id.web_certificate_layout);
        assertEquals(R.id.security_state_fragment, nav.getCurrentDestination().getId());
        click(sheet, R.id.report_frame_layout);
        assertEquals(R.id.certificate_fragment, nav.getCurrentDestination().getId());
        assertEquals(R.id.item_content, nav.getPreviousBackStackEntry().getDestination().getId());
        assertEquals("https://c.example/", text(dialog().findViewById(android.R.id.content), android.R.id.message));
    }

    @Test
    public void siteDataRowClearsTheSiteData() {
        open("https://d.example/x");
        click(tapToolbarIcon(), R.id.web_blocked_cookies_layout);
        assertEquals(R.id.report_fragment, nav.getCurrentDestination().getId());
        pressPositive();
        List<String> cleared = GeckoRuntimeProvider.INSTANCE.runtime.getStorageController().cleared;
        assertEquals("host d.example 512", cleared.get(cleared.size() - 1));
        assertEquals(R.id.item_content, nav.getCurrentDestination().getId());
    }

    @Test
    public void searchEngineSheetStoresTheChoiceThatSearchesUse() {
        open(null);
        List<Object> changes = new ArrayList<>();
        new ViewModelProvider(activity).get(SearchEngineViewModel.class).engineChanged.observe(activity, changes::add);
        View sheet = tapToolbarIcon();
        assertEquals(R.id.search_engine_fragment, nav.getCurrentDestination().getId());
        RecyclerView list = sheet.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0).isSelected());
        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Google", SearchSettingsProvider.INSTANCE.getSelectedEngine());
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
        assertEquals(1, changes.size());
        assertEquals(R.id.search_engine_fragment, nav.getCurrentDestination().getId());
        // The settings screen reads the same preference.
        assertEquals("Google", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("com.belvetia.firedown.preferences.searchengine", null));
    }

    @Test
    public void longPressMenuAsksTheBrowserForTheChosenAction() {
        open("https://g.example/");
        List<ItemEvent> events = new ArrayList<>();
        new ViewModelProvider(activity).get(BrowserViewModel.class).events.observe(activity, event -> events.add((ItemEvent) event));
        GeckoSession session = tab().session;
        session.getContentDelegate().onContextMenu(session, 10, 10, new GeckoSession.ContentDelegate.ContextElement(
                "https://g.example/", null, "A picture", null, 1, "https://g.example/a.png", null));
        shadowOf(getMainLooper()).idle();
        View menu = dialog().findViewById(android.R.id.content);
        assertEquals("A picture", text(menu, R.id.context_title));
        RecyclerView rows = menu.findViewById(R.id.context_list);
        assertEquals(7, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 5000);
        rows.getChildAt(5).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("com.mom.firedown.download.context", events.get(0).action);
        assertEquals(R.string.context_download_image, events.get(0).id);
        assertEquals("https://g.example/a.png", ((ContextItem) events.get(0).browserItem).srcUri);
        assertEquals(R.id.item_content, nav.getCurrentDestination().getId());
        // A link: its url heads the shorter list.
        session.getContentDelegate().onContextMenu(session, 10, 10, new GeckoSession.ContentDelegate.ContextElement(
                "https://g.example/", "https://g.example/next", null, null, 0, null, "next"));
        shadowOf(getMainLooper()).idle();
        menu = dialog().findViewById(android.R.id.content);
        assertEquals("https://g.example/next", text(menu, R.id.context_title));
        assertEquals(4, ((RecyclerView) menu.findViewById(R.id.context_list)).getAdapter().getItemCount());
    }

    // A page's form asks to save a login, as the engine reports it.
    private GeckoResult<GeckoSession.PromptDelegate.PromptResponse> offerLogin() {
        Autocomplete.LoginEntry login = new Autocomplete.LoginEntry.Builder().origin("https://www.h.example")
                .username("ann").password("secret").build();
        GeckoResult<GeckoSession.PromptDelegate.PromptResponse> result = tab().session.getPromptDelegate().onLoginSave(tab().session,
                new GeckoSession.PromptDelegate.AutocompleteRequest<>(new Autocomplete.LoginSaveOption[]{new Autocomplete.LoginSaveOption(login)}));
        shadowOf(getMainLooper()).idle();
        return result;
    }

    // Rows of the logins table: "user name|exception|page|id".
    private static List<String> logins() {
        List<String> rows = new ArrayList<>();
        CompletableFuture.runAsync(() -> {
            try (android.database.Cursor cursor = LoginsRepositoryHolder.instance.database.query(
                    "SELECT file_username, file_exception, file_url, uid FROM logins", null)) {
                while (cursor.moveToNext())
                    rows.add(cursor.getString(0) + "|" + cursor.getInt(1) + "|" + cursor.getString(2) + "|" + cursor.getInt(3));
            }
        }).join();
        return rows;
    }

    @Test
    public void loginSheetSavesTheEditedLoginOrNeverForTheSite() throws Throwable {
        open("https://h.example/sign-in");
        GeckoResult<GeckoSession.PromptDelegate.PromptResponse> result = offerLogin();
        assertEquals(R.id.login_sheet_fragment, nav.getCurrentDestination().getId());
        Dialog sheet = dialog();
        assertEquals("https://www.h.example", ((TextView) sheet.findViewById(R.id.domain)).getText().toString());
        ((TextView) sheet.findViewById(R.id.username)).setText("bob");
        click(sheet.findViewById(android.R.id.content), R.id.yes);
        Autocomplete.LoginSaveOption saved = (Autocomplete.LoginSaveOption) result.poll(0).value;
        assertEquals("bob", saved.value.username);
        assertEquals("secret", saved.value.password);
        int site = "h.example".hashCode();
        await(() -> logins().equals(List.of("bob|0|https://h.example/sign-in|" + site)));
        assertEquals(R.id.item_content, nav.getCurrentDestination().getId());
        assertTrue(PromptRegistryProvider.INSTANCE.pending.isEmpty());
        // Never for this site: the row becomes the site's exception, without the credentials.
        offerLogin();
        click(dialog().findViewById(android.R.id.content), R.id.no);
        await(() -> logins().equals(List.of("null|1|https://h.example/sign-in|" + site)));
        assertTrue(PromptRegistryProvider.INSTANCE.pending.isEmpty());
    }

    @Test
    public void appLinkOpensTheStoreOnlyWhenTheUserAgrees() {
        open("https://f.example/");
        tab().session.loadUri("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        shadowOf(getMainLooper()).idle();
        assertEquals(R.id.browser_app_fragment, nav.getCurrentDestination().getId());
        assertEquals("https://f.example/", tab().info.getUrl());
        assertEquals("Open in app", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        pressPositive();
        assertEquals("market://details?id=com.example.scanner", shadowOf(activity).getNextStartedActivity().getDataString());
        // No store on the device: nothing opens, nothing fails.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tab().session.loadUri("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        shadowOf(getMainLooper()).idle();
        pressPositive();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Nothing in the app opens the option sheet; started, it hosts its list and closes on an event.
    @Test
    public void optionSheetHostsItsListAndClosesOnAnEvent() {
        open(null);
        nav.navigate(R.id.browser_option_fragment);
        shadowOf(getMainLooper()).idle();
        List<Fragment> shown = browser.getParentFragmentManager().getFragments();
        DialogFragment sheet = (DialogFragment) shown.get(shown.size() - 1);
        assertTrue(sheet.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof OptionListFragment);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from((View) sheet.requireView().getParent()).getState());
        new ViewModelProvider(activity).get(BrowserOptionViewModel.class).events.k(new Object());
        shadowOf(getMainLooper()).idle();
        assertEquals(R.id.item_content, nav.getCurrentDestination().getId());
    }
}
