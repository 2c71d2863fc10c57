/*
 * Drives the phone browser screen under Robolectric. Each test starts PhoneActivity, takes the
 * BrowserFragment shown by the nav host, and works through its views, fields and the GeckoView
 * delegates. Helpers type into the address bar, click popup menu items, press dialog buttons and
 * poll for background work while draining the main looper. record swaps in a NavController that
 * logs navigate calls instead of navigating, so a test can inspect the destination id and the
 * Bundle the fragment built.
 */
package com.belvetia.firedown.phone;

import static android.content.DialogInterface.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.app.Activity;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;
import com.belvetia.firedown.geckoview.CursorGeckoView;
import com.belvetia.firedown.phone.fragments.BrowserFragment;

import adapters.AutoCompleteAdapter;

import data.HistoryManager;

import gecko.GeckoDelegates;
import gecko.GeckoRuntimeProvider;
import gecko.GeckoTab;

import models.DownloadItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.Autocomplete;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PermissionDelegate.ContentPermission;
import org.mozilla.geckoview.GeckoSession.PromptDelegate;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.*;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.WebResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import providers.BookmarkStoreProvider;

import session.SessionEvent;
import session.TabSession;

import viewmodels.AutoCompleteViewModel;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private PhoneActivity activity;
    private BrowserFragment browser;

    @Before
    public void setUp() {
        // setup runs create, start and resume; idling then lets posted fragment work settle before
        // the browser fragment is looked up.
        activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_main);
        // The primary navigation fragment is the nav host's current destination; the cast requires
        // it to be BrowserFragment.
        browser = (BrowserFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Filled only after record installs the logging controller; the two lists stay in step, one
     * entry per navigate(id, args) call.
     */
    private final List<Integer> destinations = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();

    private void record() {
        // Replaces the fragment's controller, so navigate(id, args) is recorded rather than
        // carried out; it must be installed before the action under test.
        browser.navController = new NavController(activity) {
            @Override
            public void navigate(int id, Bundle args) {
                destinations.add(id);
                arguments.add(args);
            }
        };
    }

    /**
     * Returns the parcelable that the last recorded navigate call stored under the item key. The
     * type the caller expects decides the cast, so a mismatch fails at the assignment with
     * ClassCastException.
     */
    private <T> T item() {
        return arguments.get(arguments.size() - 1).getParcelable("com.mom.firedown.item.id");
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sends Enter as a down and up pair to submit the text, then drains the looper. Returns null
     * when there is no current tab, as after empty input.
     */
    private GeckoSession type(String text) {
        browser.urlEditText.requestFocus();
        browser.urlEditText.setText(text);
        browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        return tab() == null ? null : tab().session;
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, so background threads can
     * finish and their main-thread posts can run. The final assert fails the test on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private GeckoTab tab() {
        return browser.sessionManager.getCurrentTab();
    }

    private String url() {
        return tab().info.getUrl();
    }

    /**
     * Opens the popup with the menu button, then clicks every row whose item id equals id; idling
     * afterwards lets the chosen action run.
     */
    private void menu(int id) {
        activity.findViewById(R.id.navigation_menu).performClick();
        ListView list = (ListView) browser.popupHelper.popupWindow.getContentView();
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemIdAtPosition(i) == id)
                list.performItemClick(null, i, id);
        idle();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Shows the dialog, clicks the given button unless button is 0, and then reads the
     * GeckoResult's value. Button 0 is for prompts completed some other way, such as a list click
     * or an activity result. If the result never completes, this returns null.
     */
    private <T> T answer(GeckoResult<T> result, int button) {
        idle();
        if (button != 0)
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
        AtomicReference<T> value = new AtomicReference<>();
        result.accept(value::set);
        idle();
        return value.get();
    }

    @Test
    public void typedAddressOrSearchLoadsAndToolbarShowsIt() {
        // The toolbar starts in mode 2, and an empty address opens no tab.
        assertEquals(2, browser.toolbarMode);
        type("");
        assertNull(tab());
        GeckoSession session = type("example.com");
        assertEquals("http://example.com", url());
        assertSame(session, browser.geckoView.getSession());
        assertEquals("http://example.com", browser.urlEditText.getText().toString());
        // After a load the toolbar is in mode 4: end buttons shown, suggestions hidden and the
        // bottom bar visible.
        assertEquals(4, browser.toolbarMode);
        assertEquals(View.VISIBLE, browser.toolbar.endButtons.getVisibility());
        assertEquals(View.GONE, browser.autoCompleteView.getVisibility());
        assertEquals(View.VISIBLE, browser.bottomBar.getVisibility());
        type("salt & pepper #1");
        // Text that is not an address becomes a DuckDuckGo search with reserved characters
        // percent-encoded: space as %20, & as %26 and # as %23.
        assertEquals("https://duckduckgo.com/?q=salt%20%26%20pepper%20%231", url());
    }

    /** Drags down from the middle of the page, as the system hands a finger's moves to the refresh layout. */
    private void pull() {
        // Fourteen touch events 1 ms apart: a down at y=300, then moves in 60 px steps to y=1020,
        // and an up at y=1020, because Math.min stops i at 12.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 13; i++)
            browser.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + i,
                    i == 0 ? MotionEvent.ACTION_DOWN : i == 13 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 300 + 60 * Math.min(i, 12), 0));
    }

    @Test
    public void backForwardReloadAndHome() throws Exception {
        GeckoSession session = type("a.example");
        type("b.example");
        // The toolbar back button takes the session back to the first address, and the menu's
        // forward item returns to the second.
        activity.findViewById(R.id.toolbar_back_button).performClick();
        idle();
        assertEquals("http://a.example", url());
        menu(R.id.popup_forward);
        assertEquals("http://b.example", url());
        assertTrue(browser.refreshLayout.isEnabled());
        // Clearing the title lets the test see that the reload set it again.
        tab().info.title = null;
        pull();
        assertTrue(browser.refreshLayout.isRefreshing());
        // Robolectric runs the spinner's animation but skips View.onAnimationEnd, which a device's draw pass calls.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(browser.refreshLayout.getChildAt(1));
        idle();
        assertFalse(browser.refreshLayout.isRefreshing());
        assertNotNull(tab().info.title);
        // After a reported scroll to y=120, the same pull must not start a refresh.
        GeckoDelegates.scrollDelegate.onScrollChanged(tab().session, 0, 120);
        pull();
        assertFalse(browser.refreshLayout.isRefreshing());
        // Home puts the toolbar back in mode 2 but keeps the same session in the view.
        activity.findViewById(R.id.action_home).performClick();
        assertEquals(2, browser.toolbarMode);
        assertSame(session, browser.geckoView.getSession());
    }

    @Test
    public void windowsOpenSwitchAndCloseAsTabs() {
        GeckoSession first = type("a.example");
        // The page asks for a new window; the browser opens it as a second tab with its own
        // session and shows it.
        first.getNavigationDelegate().onNewSession(first, "https://b.example/");
        idle();
        GeckoSession second = browser.geckoView.getSession();
        assertNotSame(first, second);
        assertEquals("https://b.example/", url());
        // Selecting a tab and then notifying is the same pair of calls BrowserViewModel's
        // open-session observer uses to switch tabs.
        browser.sessionManager.selectTab(browser.sessionManager.getTab(first));
        browser.sessionManager.notifyTabsChanged();
        idle();
        assertSame(first, browser.geckoView.getSession());
        // Closing the shown tab falls back to the remaining one, leaving exactly one tab.
        first.getContentDelegate().onCloseRequest(first);
        idle();
        assertSame(second, browser.geckoView.getSession());
        assertEquals(1, browser.sessionManager.tabs.size());
    }

    @Test
    public void tabsSheetRequestOpensANewTab() {
        type("a.example");
        TabSession request = new TabSession();
        request.setURL("https://b.example/");
        // Delivers a new-session event through the saved state of the item_content back stack
        // entry; the fragment opens it as a second tab and shows it.
        NavHostFragment.findNavController(browser).getBackStackEntry(R.id.item_content).getSavedStateHandle()
                .set("com.mom.firedown.new.session", new SessionEvent("com.mom.firedown.new.session", 1, request));
        idle();
        assertEquals("https://b.example/", url());
        assertEquals(2, browser.sessionManager.tabs.size());
    }

    @Test
    public void menuSharesCopiesBookmarksAndOpensScreens() throws InterruptedException {
        type("a.example");
        menu(R.id.popup_share);
        // Share starts a chooser whose wrapped intent carries the page url as EXTRA_TEXT.
        assertEquals("http://a.example", started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT));
        menu(R.id.popup_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://a.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Bookmark ids are url hashes, the same key the bookmark DAO test deletes by; the toggle
        // finishes in the background, hence await.
        BooleanSupplier bookmarked = () -> BookmarkStoreProvider.INSTANCE.ids.contains("http://a.example".hashCode());
        menu(R.id.popup_bookmark);
        await(bookmarked);
        // A second tap on the same item removes the bookmark again.
        menu(R.id.popup_bookmark);
        await(() -> !bookmarked.getAsBoolean());
        // Each of these items must start an activity with an explicit component.
        for (int id : new int[]{R.id.popup_bookmarks, R.id.popup_history, R.id.popup_downloads, R.id.popup_settings,
                R.id.popup_vault}) {
            menu(id);
            assertNotNull(started().getComponent());
        }
        // Open in app passes the page url as the intent's data.
        menu(R.id.popup_open_app);
        assertEquals(Uri.parse("http://a.example"), started().getData());
    }

    @Test
    public void findInPageDesktopSitePdfPrintAndFab() throws InterruptedException {
        GeckoSession session = type("a.example");
        menu(R.id.popup_find);
        // Find in page puts the toolbar in mode 7 and uses the address field as the search box.
        assertEquals(7, browser.toolbarMode);
        browser.urlEditText.setText("exa");
        idle();
        // "1/2" reports the first of two matches for "exa".
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.find_count)).getText().toString());
        // A suggestion arriving during find must not replace the search text.
        browser.autoCompleteViewModel.visitedResults.setValue("example.com");
        idle();
        assertEquals("exa", browser.urlEditText.getText().toString());
        // Loading a page leaves find mode: the toolbar returns to mode 4 and shows the new url,
        // and the field loses focus.
        session.loadUri("http://c.example");
        idle();
        assertEquals(4, browser.toolbarMode);
        assertEquals("http://c.example", browser.urlEditText.getText().toString());
        assertFalse(browser.urlEditText.hasFocus());
        // Desktop mode puts a new session in the view, set to the desktop viewport, at the same
        // url; the mobile item sets the mobile viewport again.
        menu(R.id.popup_desktop);
        assertNotSame(session, browser.geckoView.getSession());
        assertEquals(GeckoSessionSettings.VIEWPORT_MODE_DESKTOP, tab().session.getSettings().getViewportMode());
        assertEquals("http://c.example", url());
        menu(R.id.popup_mobile);
        assertEquals(GeckoSessionSettings.VIEWPORT_MODE_MOBILE, tab().session.getSettings().getViewportMode());
        menu(R.id.popup_save_pdf);
        // The first PDF is named after the host; saving the same page again adds the 1- prefix
        // instead of overwriting.
        File pdf = new File(activity.getExternalFilesDir("Download"), "c.example.pdf");
        await(pdf::exists);
        menu(R.id.popup_save_pdf);
        await(new File(pdf.getParent(), "1-c.example.pdf")::exists);
        // The saved-PDF snackbar times out first: a snackbar queued behind it is held only weakly and a GC may drop it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        menu(R.id.popup_print);
        // Waits until the snackbar text reads "Page printed"; the instanceof check covers the time
        // before any snackbar exists.
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) instanceof TextView
                && "Page printed".equals(((TextView) activity.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString()));
        // Printing also leaves a thumbnail on the current tab.
        assertNotNull(tab().thumbnail);
        // The floating button opens DownloadsActivity.
        browser.fab.performClick();
        assertEquals(DownloadsActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void pageAsksForFullScreenCutoutAndShowsSecurity() {
        // An https page turns on the toolbar icon's activated state.
        GeckoSession session = type("https://a.example/");
        assertTrue(browser.toolbar.toolbarIcon.isActivated());
        // Entering full screen hides the bottom bar, and leaving it shows the bar again.
        session.getContentDelegate().onFullScreen(session, true);
        assertEquals(View.GONE, browser.bottomBar.getVisibility());
        session.getContentDelegate().onFullScreen(session, false);
        assertEquals(View.VISIBLE, browser.bottomBar.getVisibility());
        // A cover viewport-fit sets the window's cutout mode to 1,
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
        session.getContentDelegate().onMetaViewportFitChange(session, "cover");
        assertEquals(1, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // An orientation lock from the runtime becomes the activity's requested orientation; 0 is
        // SCREEN_ORIENTATION_LANDSCAPE.
        GeckoRuntimeProvider.INSTANCE.runtime.getOrientationController().getDelegate().onOrientationLock(0);
        assertEquals(0, activity.getRequestedOrientation());
        // Offsets the toolbar as a scroll would; the page's request for the dynamic toolbar must
        // bring it back to 0.
        browser.toolbar.setTranslationY(-40);
        session.getContentDelegate().onShowDynamicToolbar(session);
        idle();
        assertEquals(0, browser.toolbar.getTranslationY(), 0);
        // The clear button empties the address field.
        browser.toolbar.findViewById(R.id.clear_text).performClick();
        assertEquals("", browser.urlEditText.getText().toString());
    }

    @Test
    public void promptsAreAnsweredThroughTheirDialogs() {
        GeckoSession s = type("a.example");
        PromptDelegate d = s.getPromptDelegate();
        // Each prompt is shown as a dialog; clicking the given button completes its result, and
        // the response's value is what the browser hands back to the page.
        assertNull(answer(d.onAlertPrompt(s, new AlertPrompt("t", "m")), BUTTON_POSITIVE).value);
        assertEquals(ButtonPrompt.Type.POSITIVE,
                answer(d.onButtonPrompt(s, new ButtonPrompt("t", "m")), BUTTON_POSITIVE).value);
        // The auth response carries the username and password from the prompt's options as a
        // two-element array.
        AuthPrompt auth = new AuthPrompt("t", "m", new AuthPrompt.AuthOptions(0, "u", 0, "me", "pw"));
        assertArrayEquals(new String[]{"me", "pw"}, (String[]) answer(d.onAuthPrompt(s, auth), BUTTON_POSITIVE).value);
        assertEquals("#123456",
                answer(d.onColorPrompt(s, new ColorPrompt("t", "#123456", null)), BUTTON_POSITIVE).value);
        assertEquals("2024-03-05", answer(d.onDateTimePrompt(s,
                new DateTimePrompt("t", DateTimePrompt.Type.DATE, "2024-03-05", null, null, null)), BUTTON_POSITIVE).value);
        // The neutral button on a time prompt answers with an empty string.
        assertEquals("", answer(d.onDateTimePrompt(s,
                new DateTimePrompt("t", DateTimePrompt.Type.TIME, "10:30", null, null, null)), BUTTON_NEUTRAL).value);
        // A datetime-local prompt wraps its pickers in a ScrollView as the custom view's first
        // child and answers in the same form it was given.
        GeckoResult<PromptResponse> local = d.onDateTimePrompt(s,
                new DateTimePrompt("t", DateTimePrompt.TYPE_DATETIME_LOCAL, "2024-03-05T10:30", null, null, null));
        idle();
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0) instanceof ScrollView);
        assertEquals("2024-03-05T10:30", answer(local, BUTTON_POSITIVE).value);
        GeckoResult<PromptResponse> week = d.onDateTimePrompt(s, new DateTimePrompt("t", DateTimePrompt.TYPE_WEEK, "2026-W11", null, null, null));
        // Reaches the DatePicker by taking the first child three levels down from the custom view,
        // so this depends on that exact nesting.
        DatePicker picker = (DatePicker) ((ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(R.id.custom)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The picker opens on day 9, the Monday that starts the given ISO week. The day set next
        // lies in ISO week 3 of its year, which is the week the answer reports.
        assertEquals(9, picker.getDayOfMonth());
        picker.updateDate(2027, 0, 20);
        assertEquals("2027-W03", answer(week, BUTTON_POSITIVE).value);
        // Repost and before-unload prompts answer ALLOW for the positive button and DENY for the
        // negative.
        assertEquals(AllowOrDeny.ALLOW, answer(d.onRepostConfirmPrompt(s, new RepostConfirmPrompt()), BUTTON_POSITIVE).value);
        assertEquals(AllowOrDeny.DENY, answer(d.onBeforeUnloadPrompt(s, new BeforeUnloadPrompt()), BUTTON_NEGATIVE).value);
        // A content permission request resolves to the permission value itself, not a
        // PromptResponse, so the whole result is compared.
        assertEquals((Integer) ContentPermission.VALUE_ALLOW, answer(s.getPermissionDelegate().onContentPermissionRequest(s,
                new ContentPermission("https://a.example/", null, false, 0, 3, null)), BUTTON_POSITIVE));
        // With no button clicked these two still resolve, each with a response whose value is
        // null.
        assertNull(answer(d.onTextPrompt(s, new TextPrompt("t", "m", "x")), 0).value);
        assertNull(answer(d.onLoginSelect(s, new AutocompleteRequest<>(new Autocomplete.LoginSelectOption[0])), 0).value);
    }

    @Test
    public void choiceAndFilePromptsAnswerWithTheChosenItems() {
        GeckoSession s = type("a.example");
        PromptDelegate d = s.getPromptDelegate();
        ChoicePrompt.Choice[] choices = {new ChoicePrompt.Choice("1", "one", null, false, false, false, null),
                new ChoicePrompt.Choice("2", "two", null, false, false, false, null)};
        GeckoResult<PromptResponse> choice = d.onChoicePrompt(s, new ChoicePrompt("t", null, ChoicePrompt.Type.SINGLE, choices));
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking the second row of a single-choice list answers at once, so no button press is
        // needed.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertArrayEquals(new String[]{"2"}, (String[]) answer(choice, 0).value);
        GeckoResult<PromptResponse> file = d.onFilePrompt(s,
                new FilePrompt("t", FilePrompt.Type.SINGLE, new String[]{"image/*"}, 0));
        idle();
        // The file prompt starts a picker for a result, filtered to the accepted type; returning
        // RESULT_OK with a uri completes the prompt with that uri.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", picker.intent.getType());
        Uri chosen = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertArrayEquals(new Uri[]{chosen}, (Uri[]) answer(file, 0).value);
    }

    @Test
    public void visitsReachHistoryAndCompleteTheAddress() throws InterruptedException {
        type("example.com");
        // Waits until the visited table holds one row, queried on a pool thread through
        // supplyAsync, and the history list holds one entry.
        await(() -> CompletableFuture.supplyAsync(() -> {
            try (Cursor c = AutoCompleteViewModel.Repository.visited.query("SELECT * FROM webvisited", null)) {
                return c.getCount() == 1;
            }
        }).join() && HistoryManager.instance.getValue().size() == 1);
        browser.urlEditText.requestFocus();
        browser.urlEditText.setText("");
        // Enters text the way a keyboard does, through the input connection; the field is then
        // expected to complete itself to the visited host.
        browser.urlEditText.onCreateInputConnection(new EditorInfo()).commitText("exa", 1);
        await(() -> browser.urlEditText.getText().toString().equals("example.com"));
        await(() -> browser.autoCompleteAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, browser.autoCompleteView.getVisibility());
        // While suggestions are shown, the toolbar's end buttons are hidden.
        assertEquals(View.GONE, browser.toolbar.endButtons.getVisibility());
        // Creates and binds row 0 directly, then loads another page, so that clicking the row
        // shows it loads its own url.
        AutoCompleteAdapter.Holder row = browser.autoCompleteAdapter.createViewHolder(browser.autoCompleteView, 0);
        browser.autoCompleteAdapter.bindViewHolder(row, 0);
        tab().session.loadUri("http://b.test");
        idle();
        assertEquals("http://b.test", url());
        row.itemView.performClick();
        idle();
        assertEquals("http://example.com", url());
    }

    @Test
    public void homeMenuAndBackWhileEditing() {
        // Opens the popup before any page is loaded; it then lists five items.
        menu(0);
        assertEquals(5, ((ListView) browser.popupHelper.popupWindow.getContentView()).getCount());
        browser.popupHelper.popupWindow.dismiss();
        browser.urlEditText.requestFocus();
        browser.urlEditText.setText("abc");
        // Back while editing is consumed: it clears the typed text and hides the suggestions.
        assertTrue(browser.urlEditText.onKeyPreIme(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("", browser.urlEditText.getText().toString());
        assertEquals(View.GONE, browser.autoCompleteView.getVisibility());
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionPagesAreBrowsedWithTheCursor() {
        type("a.example");
        CursorGeckoView page = (CursorGeckoView) browser.geckoView;
        page.requestFocus();
        // With the cursor at the top edge, DPAD up moves focus out of the page to the toolbar.
        page.cursorPosition.set(1, 0);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(browser.toolbar.hasFocus());
    }

    @Test
    public void normalizeUrlKeepsAddressesAndSearchesTheRest() {
        assertEquals("http://example.com", browser.normalizeUrl("example.com"));
        assertEquals("https://Example.com/a", browser.normalizeUrl("HTTPS://Example.com/a"));
        assertEquals("about:blank", browser.normalizeUrl("about:blank"));
        assertEquals("https://duckduckgo.com/?q=cats", browser.normalizeUrl("cats"));
    }

    @Test
    public void openExternalAppBranches() {
        record();
        // This suffix names the app's own package, which is installed, so the intent resolves
        // without a store fallback.
        String app = ";package=com.belvetia.firedown;end";
        browser.openExternalApp("intent://scan/#Intent;scheme=zxing" + app);
        Intent intent = item();
        // An intent: url becomes an implicit browsable intent: the component is cleared, the flags
        // are only NEW_TASK, and the browser application id extra names this package.
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(intent.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals("com.belvetia.firedown", intent.getStringExtra("com.android.browser.application_id"));
        browser.openExternalApp("intent://x/#Intent;scheme=file" + app);
        browser.openExternalApp("intent:#Intent" + app);
        // The file scheme and the intent with no data are refused, so still only one navigation
        // has been recorded.
        assertEquals(1, destinations.size());
        browser.openExternalApp("intent://scan/#Intent;scheme=zxing;package=org.missing;end");
        // A package that is not installed and has no fallback leads to its store page.
        assertEquals("market://details?id=org.missing", this.<Intent>item().getDataString());
        // A percent-encoded https fallback url is decoded and opened as a browsable view intent
        // instead of the store page.
        browser.openExternalApp("intent://scan/#Intent;scheme=zxing;package=org.missing;"
                + "S.browser_fallback_url=https%3A%2F%2Fb.example%2F;end");
        intent = item();
        assertEquals("https://b.example/", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals((Integer) 2131427532, destinations.get(destinations.size() - 1));
        browser.openExternalApp("intent://scan/#Intent;scheme=zxing;package=org.missing;"
                + "S.browser_fallback_url=file%3A%2F%2F%2Fsdcard%2Fx;end");
        // A file fallback is not used, so the store page is chosen again.
        assertEquals("market://details?id=org.missing", this.<Intent>item().getDataString());
    }

    @Test
    public void downloadResponseGivesNameSizeAndType() {
        record();
        browser.submitUrl("a.example");
        idle();
        GeckoSession session = browser.sessionManager.getCurrentTab().session;
        // A download item is built from the response headers: the name comes from
        // Content-Disposition, the size from Content-Length and the MIME type from Content-Type.
        // The origin is the current page.
        session.getContentDelegate().onExternalResponse(session, new WebResponse.Builder("https://a.example/f/x.bin")
                .addHeader("Content-Disposition", "attachment; filename=\"report.pdf\"")
                .addHeader("Content-Length", "1234").addHeader("Content-Type", "application/pdf")
                .body(new ByteArrayInputStream(new byte[0])).build());
        DownloadItem item = item();
        assertEquals("report.pdf", item.name);
        assertEquals(1234, item.size);
        assertEquals("application/pdf", item.mimeType);
        assertEquals(2, item.type);
        assertEquals("http://a.example", item.originUrl);
        // With no Content-Disposition and a length that does not parse, the name falls back to the
        // url's last path segment, the size to 0, and the type field changes to 1.
        session.getContentDelegate().onExternalResponse(session, new WebResponse.Builder("https://a.example/f/x.bin")
                .addHeader("Content-Length", "many").build());
        item = item();
        assertEquals("x.bin", item.name);
        assertEquals(0, item.size);
        assertEquals(1, item.type);
        assertEquals((Integer) 2131427531, destinations.get(destinations.size() - 1));
    }
}
