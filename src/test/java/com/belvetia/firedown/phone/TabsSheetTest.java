/*
 * Robolectric tests for the tabs sheet, the tabs-holder sheet, the tab archive screen and the
 * delete-tabs dialog, checking rows, navigation results and the shared tab list. browser() hosts
 * the tabs sheet inside PhoneActivity, while holderHost() builds a HostActivity with a hand-made
 * two-destination graph, so the holder sheet runs outside the phone graph and its result lands in
 * the start destination's saved state. find() searches every nested fragment manager, await()
 * polls while idling the main looper, and rows() forces a layout so RecyclerView rows exist. Tabs
 * come from pages() and go into the TabManagerProvider singleton before any activity is built.
 */
package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.BrowserFragment;
import com.belvetia.firedown.phone.fragments.TabArchiveFragment;
import com.belvetia.firedown.phone.ui.BrowserTabsHolderSheetDialogFragmentPhone;
import com.belvetia.firedown.phone.ui.BrowserTabsSheetDialogFragment;
import com.belvetia.firedown.phone.ui.LCEERecyclerView;
import com.belvetia.firedown.ui.dialogs.DeleteTabsDialogFragment;
import com.google.android.material.tabs.TabLayout;

import gecko.GeckoTab;
import gecko.TabEventsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import models.ItemEvent;
import models.TabInfo;
import models.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import providers.TabManagerProvider;

import session.SessionEvent;
import session.TabSession;

import tabstate.DefaultSessionStore;

import ui.HostActivity;
import ui.TabsPageFragment;

import viewmodels.BrowserViewModel;

@RunWith(RobolectricTestRunner.class)
public class TabsSheetTest {
    /**
     * TABS is compared as a raw destination id for the tabs sheet; HOLDER is the dialog
     * destination id that holderHost() assigns.
     */
    private static final int TABS = 2131427534, HOLDER = 2;

    /**
     * In pages() only A gets a title, so B's rows must fall back to showing the URL.
     */
    private static final String A = "https://a.example/", B = "https://b.example/";

    private FragmentActivity activity;

    private NavController nav;

    private ActivityController<HostActivity> controller;

    /**
     * Allows up to 500 polls about 10 ms apart, roughly five seconds, idling each time so posted
     * adapter updates land, then asserts so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles first so pending transactions are committed; the list grows while it is walked, so
     * children at every depth are searched breadth-first, and the first match or null is returned.
     */
    private static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        shadowOf(getMainLooper()).idle();
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++)
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        return type.cast(all.stream().filter(type::isInstance).findFirst().orElse(null));
    }

    /**
     * Returns new TabInfo objects on each call, so every host or archive gets its own copies.
     */
    private static List<TabInfo> pages() {
        List<TabInfo> pages = new ArrayList<>();
        for (String url : asList(A, B)) {
            TabInfo info = new TabInfo();
            info.url = url;
            info.title = url.equals(A) ? "Page A" : null;
            pages.add(info);
        }
        return pages;
    }

    /**
     * Seeds both pages before setup() so the activity starts with two tabs; find() does the idling
     * needed before the fragment lookup.
     */
    private BrowserFragment browser() {
        pages().forEach(info -> TabManagerProvider.INSTANCE.addTab(new GeckoTab(info)));
        activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main);
        nav = host.getNavController();
        return find(activity, BrowserFragment.class);
    }

    /**
     * The tabs adapter fills asynchronously, so the sheet is returned only after both tabs are
     * listed.
     */
    private BrowserTabsSheetDialogFragment openSheet() throws InterruptedException {
        activity.findViewById(R.id.navigation_tabs).performClick();
        BrowserTabsSheetDialogFragment sheet = find(activity, BrowserTabsSheetDialogFragment.class);
        assertEquals(TABS, nav.getCurrentDestination().getId());
        await(() -> sheet.tabAdapter.getItemCount() == 2);
        return sheet;
    }

    /**
     * The start destination is a bare Fragment with id 1, so dismissing the holder leaves
     * navigation at 1 with its saved state available. commitNow makes the NavHostFragment's
     * controller usable before the graph is set.
     */
    private void holderHost() {
        pages().forEach(info -> TabManagerProvider.INSTANCE.addTab(new GeckoTab(info)));
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        nav = host.getNavController();
        NavigatorProvider navigators = nav.getNavigatorProvider();
        NavGraph graph = new NavGraph(navigators.getNavigator(NavGraphNavigator.class));
        FragmentNavigator.Destination start = new FragmentNavigator.Destination(navigators.getNavigator(FragmentNavigator.class));
        start.setId(1);
        start.setClassName(Fragment.class.getName());
        DialogFragmentNavigator.Destination holder = new DialogFragmentNavigator.Destination(navigators.getNavigator(DialogFragmentNavigator.class));
        holder.setId(HOLDER);
        holder.setClassName(BrowserTabsHolderSheetDialogFragmentPhone.class.getName());
        graph.addDestination(start);
        graph.addDestination(holder);
        graph.setStartDestination(1);
        nav.setGraph(graph);
    }

    /**
     * find() returns the first holder it meets, so an earlier holder must already be dismissed
     * before this is called again.
     */
    private BrowserTabsHolderSheetDialogFragmentPhone openHolder() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.mom.firedown.backstack", true);
        nav.navigate(HOLDER, bundle);
        return find(activity, BrowserTabsHolderSheetDialogFragmentPhone.class);
    }

    /**
     * Fixed 360 × 1000 measure and layout make RecyclerView bind rows; only rows that fit the
     * height are returned.
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 1000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * A hidden TextView yields null, which lets tests assert that a field is not shown.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * Reads the latest LiveData value directly, so no observer is needed and only the last event
     * is visible.
     */
    private ItemEvent browserEvent() {
        return new ViewModelProvider(activity).get(BrowserViewModel.class).events.getValue();
    }

    /**
     * The first row shows the very bitmap set as the tab's thumbnail and the second none; titles
     * fall back to the URL and are at least half the row's width, and tapping a row closes the
     * sheet and shows that tab's session in the GeckoView.
     */
    @Test
    public void tabsButtonListsTabsAndATapSwitches() throws Exception {
        BrowserFragment browser = browser();
        Bitmap picture = TabManagerProvider.INSTANCE.tabs.get(0).thumbnail = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        List<View> rows = rows(openSheet().recyclerView);
        Function<View, Bitmap> thumbnail = row -> ((BitmapDrawable) ((ImageView) row.findViewById(R.id.tab_thumbnail)).getDrawable()).getBitmap();
        assertSame(picture, thumbnail.apply(rows.get(0)));
        assertNull(thumbnail.apply(rows.get(1)));
        assertEquals("Page A", text(rows.get(0), R.id.tab_title));
        assertEquals(B, text(rows.get(1), R.id.tab_title));
        assertTrue(2 * rows.get(1).findViewById(R.id.tab_title).getWidth() >= rows.get(1).getWidth());
        rows.get(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.id.item_content, nav.getCurrentDestination().getId());
        GeckoTab shown = browser.sessionManager.getCurrentTab();
        assertEquals(B, shown.info.getUrl());
        assertSame(shown.session, browser.geckoView.getSession());
    }

    /**
     * The close button removes the second tab; a second click on the same detached button closes
     * nothing more, and a left swipe closes the last one, leaving the shared list empty and the
     * container in its empty state.
     */
    @Test
    public void closeButtonAndSwipeCloseTabs() throws Exception {
        browser();
        AtomicInteger removed = new AtomicInteger();
        TabEventsHolder.instance.listeners.add(removed::incrementAndGet);
        BrowserTabsSheetDialogFragment sheet = openSheet();
        View close = rows(sheet.recyclerView).get(1).findViewById(R.id.tab_close);
        close.performClick();
        await(() -> sheet.tabAdapter.getItemCount() == 1);
        close.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Page A", text(rows(sheet.recyclerView).get(0), R.id.tab_title));

        sheet.touchCallback.onSwiped(sheet.recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        await(() -> sheet.tabAdapter.getItemCount() == 0);
        assertTrue(TabManagerProvider.INSTANCE.tabs.isEmpty());
        assertTrue(sheet.recyclerContainer.isEmpty());
        // Two removal events prove the stale click closed no extra tab.
        assertEquals(2, removed.get());
    }

    /**
     * The sheet starts as a two-span grid with URLs hidden, the toolbar toggle switches to one
     * span with URLs shown, and the choice survives closing and reopening.
     */
    @Test
    public void listOrGridIsKeptForTheNextOpening() throws Exception {
        browser();
        BrowserTabsSheetDialogFragment sheet = openSheet();
        assertEquals(2, sheet.gridLayoutManager.getSpanCount());
        assertNull(text(rows(sheet.recyclerView).get(0), R.id.tab_url));
        ((Toolbar) sheet.tabsRootView.findViewById(R.id.tabs_toolbar)).getMenu().performIdentifierAction(R.id.tabs_layout_toggle, 0);
        assertEquals(1, sheet.gridLayoutManager.getSpanCount());
        assertEquals(A, text(rows(sheet.recyclerView).get(0), R.id.tab_url));

        nav.popBackStack();
        assertEquals(1, openSheet().gridLayoutManager.getSpanCount());
    }

    /**
     * Selects the normal or private page of the holder's tab layout, then uses either the new-tab
     * button or the popup's new-tab item; the holder closes back to destination 1, which receives
     * a SessionEvent under the saved-state key. remove() clears it so the next call reads only its
     * own event.
     */
    private TabSession newTabFromHolder(boolean privatePage, int button) {
        BrowserTabsHolderSheetDialogFragmentPhone holder = openHolder();
        ((TabLayout) holder.mRootView.findViewById(R.id.tab_layout)).getTabAt(privatePage ? 1 : 0).select();
        holder.mRootView.findViewById(button).performClick();
        if (button == R.id.popupMenu)
            holder.mPopupMenuHelper.popupWindow.getMenu().performIdentifierAction(R.id.popup_new_tab, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, nav.getCurrentDestination().getId());
        SessionEvent event = nav.getCurrentBackStackEntry().getSavedStateHandle().remove("com.mom.firedown.new.session");
        assertEquals(event.id, event.session.getId());
        assertEquals(privatePage, event.session.isPrivateSession());
        return event.session;
    }

    /**
     * New tabs open on about:newtab or about:private by page, a row tap in TabsPageFragment posts
     * that tab to BrowserViewModel and closes the holder, and after a full stop and restart the
     * popup's close-tab item still empties the tab list.
     */
    @Test
    public void tabsHolderOpensNewTabsATabOrClosesAll() throws Exception {
        holderHost();
        assertEquals("about:newtab", newTabFromHolder(false, R.id.newTab).getURL());
        assertEquals("about:private", newTabFromHolder(true, R.id.popupMenu).getURL());

        openHolder();
        RecyclerView list = ((LCEERecyclerView) find(activity, TabsPageFragment.class).requireView()).getRecyclerView();
        await(() -> list.getAdapter().getItemCount() == 2);
        rows(list).get(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(A, browserEvent().tab.url);
        assertEquals(1, nav.getCurrentDestination().getId());

        BrowserTabsHolderSheetDialogFragmentPhone holder = openHolder();
        controller.pause().stop().restart().start().resume();
        holder.mRootView.findViewById(R.id.popupMenu).performClick();
        holder.mPopupMenuHelper.popupWindow.getMenu().performIdentifierAction(R.id.popup_close_tab, 0);
        assertTrue(TabManagerProvider.INSTANCE.tabs.isEmpty());
    }

    /**
     * Archives both pages, opens TabArchiveActivity and waits until its adapter lists both.
     */
    private static TabArchiveFragment archiveOfTwo() throws InterruptedException {
        DefaultSessionStore.instance.archive(pages());
        TabArchiveFragment screen = find(Robolectric.buildActivity(TabArchiveActivity.class).setup().get(), TabArchiveFragment.class);
        await(() -> screen.tabArchiveAdapter.getItemCount() == 2);
        return screen;
    }

    /**
     * Tapping an archived tab finishes the activity with RESULT_OK and the tab as a TabModel
     * extra; B's null title comes back as an empty string.
     */
    @Test
    public void archivedTabTapRestoresIt() throws Exception {
        TabArchiveFragment screen = archiveOfTwo();
        Activity activity = screen.requireActivity();
        rows(screen.recyclerView).stream().filter(r -> B.equals(text(r, R.id.tab_url))).findFirst().get().performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TabModel tab = shadowOf(activity).getResultIntent().getParcelableExtra("com.mom.firedown.item.id");
        assertEquals(B, tab.url);
        assertEquals("", tab.title);
    }

    /**
     * Deleting leaves one row; a long press starts selection with a count title, tapping the
     * selected row ends selection without restoring the tab, and select-all then clear toggle
     * selection mode.
     */
    @Test
    public void archivedTabsDeleteAndSelect() throws Exception {
        TabArchiveFragment screen = archiveOfTwo();
        rows(screen.recyclerView).get(0).findViewById(R.id.archived_delete).performClick();
        await(() -> screen.tabArchiveAdapter.getItemCount() == 1);

        View row = rows(screen.recyclerView).get(0);
        row.performLongClick();
        assertEquals("1 selected", screen.actionMode.getTitle().toString());
        row.performClick();
        assertFalse(screen.selectionMode);
        assertFalse(screen.requireActivity().isFinishing());

        Menu menu = ((Toolbar) screen.requireView().findViewById(R.id.tabs_toolbar)).getMenu();
        menu.performIdentifierAction(R.id.archive_select_all, 0);
        assertEquals(1, screen.tabArchiveAdapter.selectedItems.size());
        assertTrue(screen.selectionMode);
        menu.performIdentifierAction(R.id.archive_clear_selection, 0);
        assertFalse(screen.selectionMode);
    }

    /**
     * With a list argument only the listed tab closes and the message names selected tabs; with no
     * arguments every tab closes. The loop runs the listed case first, as both passes act on the
     * same tab list.
     */
    @Test
    public void deleteTabsDialogClosesTheListedTabsOrAll() throws Exception {
        holderHost();
        List<GeckoTab> tabs = TabManagerProvider.INSTANCE.tabs;
        TabModel second = new TabModel();
        // Only the id is copied, so the dialog must match tabs by id.
        second.id = tabs.get(1).info.id;
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.mom.firedown.item.list.id", new ArrayList<>(asList(second)));
        for (Bundle arguments : asList(args, null)) {
            DeleteTabsDialogFragment dialog = new DeleteTabsDialogFragment();
            dialog.setArguments(arguments);
            dialog.show(activity.getSupportFragmentManager(), null);
            shadowOf(getMainLooper()).idle();
            AlertDialog alert = (AlertDialog) dialog.requireDialog();
            String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
            assertEquals(arguments != null ? "Close the selected tabs?" : "Close all tabs?", message);
            alert.getButton(BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(arguments != null ? asList("Page A") : asList(), tabs.stream().map(tab -> tab.info.title).collect(toList()));
        }
    }
}
