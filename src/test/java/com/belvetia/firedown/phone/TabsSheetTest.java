package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.belvetia.firedown.phone.fragments.TabArchiveFragment;
import com.belvetia.firedown.phone.ui.BrowserTabsSheetDialogFragment;
import com.belvetia.firedown.ui.dialogs.DeleteTabsDialogFragment;

import gecko.GeckoTab;
import gecko.TabEventsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import models.ArchivedTabState;
import models.ItemEvent;
import models.TabInfo;
import models.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import providers.TabManagerProvider;

import tabstate.DefaultSessionStore;

import ui.HostActivity;

import viewmodels.BrowserViewModel;

@RunWith(RobolectricTestRunner.class)
public class TabsSheetTest {

    private static final int TABS = 2131427534;

    private static final String A = "https://a.example/", B = "https://b.example/";

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        shadowOf(getMainLooper()).idle();
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++)
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        return type.cast(all.stream().filter(type::isInstance).findFirst().orElse(null));
    }

    private HostActivity activity;

    private NavController nav;

    // Pages A (titled) and B open as tabs, in a host whose graph holds the browser's start and the tabs sheet.
    private void browserWithTwoTabs() {
        for (String url : asList(A, B)) {
            TabInfo info = new TabInfo();
            info.url = url;
            info.title = url.equals(A) ? "Page A" : null;
            TabManagerProvider.INSTANCE.addTab(new GeckoTab(info));
        }
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        nav = host.getNavController();
        NavigatorProvider navigators = nav.getNavigatorProvider();
        NavGraph graph = new NavGraph(navigators.getNavigator(NavGraphNavigator.class));
        FragmentNavigator.Destination start = new FragmentNavigator.Destination(navigators.getNavigator(FragmentNavigator.class));
        start.setId(1);
        start.setClassName(Fragment.class.getName());
        DialogFragmentNavigator.Destination sheet = new DialogFragmentNavigator.Destination(navigators.getNavigator(DialogFragmentNavigator.class));
        sheet.setId(TABS);
        sheet.setClassName(BrowserTabsSheetDialogFragment.class.getName());
        graph.addDestination(start);
        graph.addDestination(sheet);
        graph.setStartDestination(1);
        nav.setGraph(graph);
    }

    // The browser's tabs button; the sheet then lists the open tabs.
    private BrowserTabsSheetDialogFragment openSheet(int tabs) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.mom.firedown.backstack", true);
        nav.navigate(TABS, bundle);
        BrowserTabsSheetDialogFragment sheet = find(activity, BrowserTabsSheetDialogFragment.class);
        await(() -> sheet.tabAdapter.getItemCount() == tabs);
        return sheet;
    }

    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void tabsButtonListsTabsAndATapSwitches() throws Exception {
        browserWithTwoTabs();
        BrowserTabsSheetDialogFragment sheet = openSheet(2);
        List<View> rows = rows(sheet.recyclerView);
        assertEquals("Page A", text(rows.get(0), R.id.tab_title));
        assertEquals(B, text(rows.get(1), R.id.tab_title));
        rows.get(1).performClick();
        shadowOf(getMainLooper()).idle();
        ItemEvent event = (ItemEvent) new ViewModelProvider(activity).get(BrowserViewModel.class).events.getValue();
        assertEquals("com.mom.firedown.open.session", event.action);
        assertEquals(TabManagerProvider.INSTANCE.tabs.get(1).info.id, event.id);
        assertEquals(B, event.tab.url);
        assertEquals(1, nav.getCurrentDestination().getId());
    }

    @Test
    public void closeButtonAndSwipeCloseTabs() throws Exception {
        browserWithTwoTabs();
        AtomicInteger removed = new AtomicInteger();
        TabEventsHolder.instance.listeners.add(removed::incrementAndGet);
        BrowserTabsSheetDialogFragment sheet = openSheet(2);
        View close = rows(sheet.recyclerView).get(1).findViewById(R.id.tab_close);
        close.performClick();
        await(() -> sheet.tabAdapter.getItemCount() == 1);
        // A second tap on the row just closed names no position: nothing more happens.
        close.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, TabManagerProvider.INSTANCE.tabs.size());
        assertEquals("Page A", text(rows(sheet.recyclerView).get(0), R.id.tab_title));

        sheet.touchCallback.onSwiped(sheet.recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        await(() -> sheet.tabAdapter.getItemCount() == 0);
        assertTrue(TabManagerProvider.INSTANCE.tabs.isEmpty());
        assertTrue(sheet.recyclerContainer.isEmpty());
        assertEquals(2, removed.get());
        assertEquals(TABS, nav.getCurrentDestination().getId());
    }

    @Test
    public void listOrGridIsKeptForTheNextOpening() throws Exception {
        browserWithTwoTabs();
        BrowserTabsSheetDialogFragment sheet = openSheet(2);
        assertEquals(2, sheet.gridLayoutManager.getSpanCount());
        assertNull(text(rows(sheet.recyclerView).get(0), R.id.tab_url));
        Toolbar toolbar = sheet.tabsRootView.findViewById(R.id.tabs_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.tabs_layout_toggle, 0);
        assertEquals(1, sheet.gridLayoutManager.getSpanCount());
        assertEquals(A, text(rows(sheet.recyclerView).get(0), R.id.tab_url));

        nav.popBackStack();
        shadowOf(getMainLooper()).idle();
        BrowserTabsSheetDialogFragment again = openSheet(2);
        assertTrue(again.listMode);
        assertEquals(1, again.gridLayoutManager.getSpanCount());
    }

    // Two tabs archived by the archive job, then the screen as its activity starts it.
    private static TabArchiveFragment archiveOfTwo() throws InterruptedException {
        List<TabInfo> infos = new ArrayList<>();
        for (String url : asList(A, B)) {
            TabInfo info = new TabInfo();
            info.url = url;
            info.title = url.equals(A) ? "Page A" : null;
            infos.add(info);
        }
        DefaultSessionStore.instance.archive(infos);
        TabArchiveActivity activity = Robolectric.buildActivity(TabArchiveActivity.class).setup().get();
        TabArchiveFragment screen = find(activity, TabArchiveFragment.class);
        await(() -> screen.tabArchiveAdapter.getItemCount() == 2);
        return screen;
    }

    @Test
    public void archivedTabTapRestoresIt() throws Exception {
        TabArchiveFragment screen = archiveOfTwo();
        Activity activity = screen.requireActivity();
        View row = rows(screen.recyclerView).stream().filter(r -> B.equals(text(r, R.id.archived_url))).findFirst().get();
        row.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TabModel tab = shadowOf(activity).getResultIntent().getParcelableExtra("com.mom.firedown.item.id");
        assertEquals(B, tab.url);
        assertEquals("", tab.title);
    }

    @Test
    public void archivedTabsDeleteAndSelect() throws Exception {
        TabArchiveFragment screen = archiveOfTwo();
        rows(screen.recyclerView).get(0).findViewById(R.id.archived_delete).performClick();
        await(() -> screen.tabArchiveAdapter.getItemCount() == 1);
        List<ArchivedTabState> left = screen.tabArchiveAdapter.getCurrentList();
        assertFalse(screen.requireActivity().isFinishing());

        // A long press starts selection; a tap then toggles instead of restoring.
        View row = rows(screen.recyclerView).get(0);
        row.performLongClick();
        assertTrue(screen.selectionMode);
        assertEquals("1 selected", screen.actionMode.getTitle().toString());
        row.performClick();
        assertFalse(screen.selectionMode);
        assertFalse(screen.requireActivity().isFinishing());

        Toolbar toolbar = screen.requireView().findViewById(R.id.tabs_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.archive_select_all, 0);
        assertEquals(1, screen.tabArchiveAdapter.selectedItems.size());
        assertTrue(screen.selectionMode);
        toolbar.getMenu().performIdentifierAction(R.id.archive_clear_selection, 0);
        assertTrue(screen.tabArchiveAdapter.selectedItems.isEmpty());
        assertFalse(screen.selectionMode);
        assertEquals(1, left.size());
    }

    @Test
    public void deleteTabsDialogClosesTheListedTabsOrAll() throws Exception {
        browserWithTwoTabs();
        List<GeckoTab> tabs = TabManagerProvider.INSTANCE.tabs;
        TabModel second = new TabModel();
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
            assertEquals(arguments != null ? asList("Page A") : asList(), titlesOf(tabs));
        }
    }

    private static List<String> titlesOf(List<GeckoTab> tabs) {
        List<String> titles = new ArrayList<>();
        for (GeckoTab tab : tabs)
            titles.add(tab.info.title);
        return titles;
    }
}
