package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;

import data.TrackingPermissionsHolder;

import entities.SiteSecurityInfo;

import gecko.GeckoRuntimeProvider;
import gecko.GeckoTab;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import models.ContextItem;
import models.ItemEvent;
import models.TabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import providers.SearchSettingsProvider;
import providers.TabManagerProvider;

import ui.HostActivity;

import viewmodels.BrowserViewModel;
import viewmodels.SearchEngineViewModel;

@RunWith(RobolectricTestRunner.class)
public class SheetsTest {

    /** PhoneActivity's graph, with a plain fragment where the browser starts. */
    public static class Host extends HostActivity {
        NavController nav;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            NavHostFragment host = new NavHostFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, host)
                    .setPrimaryNavigationFragment(host).commitNow();
            nav = host.getNavController();
            NavGraph graph = nav.getNavInflater().inflate(R.navigation.phone);
            FragmentNavigator.Destination start = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class).createDestination();
            start.setId(R.id.item_content);
            start.setClassName(Fragment.class.getName());
            graph.addDestination(start);
            nav.setGraph(graph);
        }
    }

    // Two tabs; the second, current one shows url with the given security (null: none reported yet).
    private static Host open(String url, SiteSecurityInfo security) {
        for (String page : new String[]{"https://other.example/", url}) {
            TabInfo info = new TabInfo();
            info.url = page;
            info.securityInfo = security;
            GeckoTab tab = new GeckoTab(info);
            TabManagerProvider.INSTANCE.addTab(tab);
            TabManagerProvider.INSTANCE.selectTab(tab);
        }
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static View show(Host host, int destination, Bundle args) {
        host.nav.navigate(destination, args);
        shadowOf(getMainLooper()).idle();
        return dialog(host).findViewById(android.R.id.content);
    }

    private static Dialog dialog(Host host) {
        List<Fragment> shown = host.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments();
        Fragment top = shown.get(shown.size() - 1);
        return top instanceof DialogFragment ? ((DialogFragment) top).getDialog() : null;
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

    private static SiteSecurityInfo secure(String uri) {
        SiteSecurityInfo info = new SiteSecurityInfo();
        info.uri = uri;
        info.secure = true;
        info.detailsUri = uri;
        return info;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void securitySheetShowsTheCurrentTab() {
        View sheet = show(open("https://a.example/page", secure("https://a.example/page")), R.id.security_state_fragment, null);
        assertEquals("https://a.example/page", text(sheet, R.id.title));
        assertEquals("Connection is secure", text(sheet, R.id.summary));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.web_blocked_cookies_layout).getVisibility());
        assertTrue(((SwitchCompat) sheet.findViewById(R.id.tracking_protection_switch)).isChecked());
        // No security reported yet: the formatted url, not secure, no site-data row; an internal page has no details row.
        sheet = show(open("about:blank", null), R.id.security_state_fragment, null);
        assertEquals("Connection is not secure", text(sheet, R.id.summary));
        assertEquals(View.GONE, sheet.findViewById(R.id.web_blocked_cookies_layout).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.report_frame_layout).getVisibility());
    }

    @Test
    public void trackingProtectionTurnsOffAndBackOnForTheSite() throws InterruptedException {
        String uri = "https://b.example/";
        Host host = open(uri, secure(uri));
        View sheet = show(host, R.id.security_state_fragment, null);
        click(sheet, R.id.tracking_protection_layout);
        assertFalse(((SwitchCompat) sheet.findViewById(R.id.tracking_protection_switch)).isChecked());
        assertFalse(TabManagerProvider.INSTANCE.getCurrentTab().getSession().getSettings().getUseTrackingProtection());
        await(() -> trackingRows().contains(uri.hashCode()));
        // A reopened sheet shows it off; turning it on deletes the row.
        host.nav.popBackStack();
        sheet = show(host, R.id.security_state_fragment, null);
        assertFalse(((SwitchCompat) sheet.findViewById(R.id.tracking_protection_switch)).isChecked());
        click(sheet, R.id.tracking_protection_layout);
        assertTrue(TabManagerProvider.INSTANCE.getCurrentTab().getSession().getSettings().getUseTrackingProtection());
        await(() -> trackingRows().isEmpty());
        assertFalse(TrackingPermissionsHolder.instance.blockedIds.contains(uri.hashCode()));
    }

    @Test
    public void detailsRowOpensTheConnectionDialogAndCertificateRowDoesNothing() {
        Host host = open("https://c.example/", secure("https://c.example/"));
        View sheet = show(host, R.id.security_state_fragment, null);
        click(sheet, R.id.web_certificate_layout);
        assertEquals(R.id.security_state_fragment, host.nav.getCurrentDestination().getId());
        click(sheet, R.id.report_frame_layout);
        assertEquals(R.id.certificate_fragment, host.nav.getCurrentDestination().getId());
        assertEquals(R.id.item_content, host.nav.getPreviousBackStackEntry().getDestination().getId());
        assertEquals("https://c.example/", text(dialog(host).findViewById(android.R.id.content), android.R.id.message));
    }

    @Test
    public void siteDataRowClearsTheSiteData() {
        Host host = open("https://d.example/x", secure("https://d.example/x"));
        click(show(host, R.id.security_state_fragment, null), R.id.web_blocked_cookies_layout);
        assertEquals(R.id.report_fragment, host.nav.getCurrentDestination().getId());
        ((AlertDialog) dialog(host)).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        List<String> cleared = GeckoRuntimeProvider.INSTANCE.runtime.getStorageController().cleared;
        assertEquals("host d.example 512", cleared.get(cleared.size() - 1));
        assertEquals(R.id.item_content, host.nav.getCurrentDestination().getId());
    }

    @Test
    public void searchEngineSheetStoresTheChoiceAndStaysOpen() {
        Host host = open("https://e.example/", null);
        List<Object> changes = new ArrayList<>();
        new ViewModelProvider(host).get(SearchEngineViewModel.class).engineChanged.observe(host, changes::add);
        View sheet = show(host, R.id.search_engine_fragment, null);
        RecyclerView list = sheet.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0).isSelected());
        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Google", SearchSettingsProvider.INSTANCE.getSelectedEngine());
        assertTrue(SearchSettingsProvider.INSTANCE.getSearchUrl().startsWith("https://www.google.com/"));
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
        assertEquals(1, changes.size());
        assertEquals(R.id.search_engine_fragment, host.nav.getCurrentDestination().getId());
    }

    @Test
    public void contextMenuAsksTheBrowserForTheChosenAction() {
        Host host = open("https://g.example/", null);
        List<ItemEvent> events = new ArrayList<>();
        new ViewModelProvider(host).get(BrowserViewModel.class).events.observe(host, events::add);
        ContextItem image = new ContextItem();
        image.type = 1;
        image.title = "A picture";
        image.srcUri = "https://g.example/a.png";
        Bundle args = new Bundle();
        args.putParcelable("com.mom.firedown.item.id", image);
        View menu = show(host, R.id.browser_content_fragment, args);
        assertEquals("A picture", text(menu, R.id.context_title));
        RecyclerView rows = menu.findViewById(R.id.context_list);
        assertEquals(7, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 5000);
        rows.getChildAt(5).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("com.mom.firedown.download.context", events.get(0).action);
        assertEquals(R.string.context_download_image, events.get(0).id);
        assertEquals(image, events.get(0).browserItem);
        assertEquals(R.id.item_content, host.nav.getCurrentDestination().getId());
        // A link: its url heads the shorter list.
        ContextItem link = new ContextItem();
        link.linkUri = "https://g.example/next";
        args.putParcelable("com.mom.firedown.item.id", link);
        menu = show(host, R.id.browser_content_fragment, args);
        assertEquals("https://g.example/next", text(menu, R.id.context_title));
        assertEquals(4, ((RecyclerView) menu.findViewById(R.id.context_list)).getAdapter().getItemCount());
    }

    @Test
    public void appLinkDialogStartsTheAppOrNothing() {
        Host host = open("https://f.example/", null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x.y"));
        Bundle args = new Bundle();
        args.putParcelable("com.mom.firedown.item.id", intent);
        show(host, R.id.browser_app_fragment, args);
        assertEquals("Open in app", ((TextView) dialog(host).findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog(host)).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(intent.getData(), shadowOf(host).getNextStartedActivity().getData());
        // No app takes it: nothing opens, nothing fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        show(host, R.id.browser_app_fragment, args);
        ((AlertDialog) dialog(host)).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
