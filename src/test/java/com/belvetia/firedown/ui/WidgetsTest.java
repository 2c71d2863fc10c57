/*
 * Builds the browser's widgets inside a Robolectric activity and checks how they behave together:
 * inline completion and key handling in the address field, restoring the page address when focus
 * leaves, the suggestion list, the toolbar and bars that slide as the page is dragged, bottom bar
 * clicks, drawing of the toolbar icon, the share button and the D-pad cursor. setUp puts all the
 * views in one CoordinatorLayout, each with its behavior, then runs pending main-looper work so
 * that layout is done before a test reads any size. Each test fills the shared events list through
 * listeners and compares it as a whole.
 */
package com.belvetia.firedown.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.*;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;
import com.belvetia.firedown.geckoview.*;

import gecko.GeckoTab;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import models.TabInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoSession;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import providers.TabManagerProvider;

import ui.CursorState;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private AppCompatActivity activity;
    private GeckoToolbar toolbar;
    private BottomNavigationBar bar;
    private AutoCompleteView list;
    private GeckoSwipeRefreshLayout refresh;
    private CursorGeckoView page;
    /**
     * Holds what the listeners report, in call order. JUnit creates a new instance for each test,
     * so the list is empty when each test starts.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can take a content
        // view right away.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoordinatorLayout root = new CoordinatorLayout(activity);
        refresh = new GeckoSwipeRefreshLayout(activity, null);
        page = new CursorGeckoView(activity);
        // The page is a child of the refresh layout, so moving the refresh layout moves the page
        // with it.
        refresh.addView(page);
        toolbar = new GeckoToolbar(activity, null);
        list = new AutoCompleteView(activity);
        bar = new BottomNavigationBar(activity);
        // The toolbar_tab_height dimension sets the height of the toolbar and the bottom bar. It
        // is also passed to the behaviors that place the page and the suggestion list, which is
        // why the drag test can predict their translations from the toolbar height.
        int height = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_tab_height);
        root.addView(refresh, params(-1, new NestedGeckoViewBehavior(activity, refresh, height)));
        root.addView(list, params(-1, new AutoCompleteViewBehavior(activity, list, height)));
        root.addView(toolbar, params(height, new GeckoToolbarBehavior(activity, null)));
        CoordinatorLayout.LayoutParams lp = params(height, new BottomNavigationBehavior(activity, null));
        // Gravity.BOTTOM holds the bar at the bottom edge, so a positive translation pushes it
        // down past that edge.
        lp.gravity = Gravity.BOTTOM;
        root.addView(bar, lp);
        activity.setContentView(root);
        // Runs the queued layout work so that views have their measured sizes before any test
        // begins.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A width of -1 is MATCH_PARENT, so every child spans the full width. A height of -1 makes the
     * child fill the parent.
     */
    private static CoordinatorLayout.LayoutParams params(int height, CoordinatorLayout.Behavior<?> behavior) {
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(-1, height);
        lp.setBehavior(behavior);
        return lp;
    }

    /**
     * Sends one key event straight to the view. A full key press takes two calls, DOWN then UP,
     * and some tests send only DOWN to check what it does alone.
     */
    private void key(View view, int action, int code) {
        view.dispatchKeyEvent(new KeyEvent(action, code));
    }

    @Test
    public void addressFieldCompletesInlineAndKeysActOnTheCompletion() {
        AutoCompleteEditText field = toolbar.getAutoCompleteEditText();
        // The filter always offers the completion google.com, whatever was typed, so the asserts
        // below show when the field shows that completion and when it drops it.
        field.setOnFilterListener(text -> field.applyCompletion("google.com"));
        // Records only the typed part, not the full text with the completion, so the events list
        // shows what was entered.
        field.setOnTextChangedListener((text, full) -> events.add(text));
        field.setOnCommitListener(() -> events.add("submit " + field.getText()));
        field.requestFocus();
        // Text arrives through an InputConnection, the path a soft keyboard uses. The hardware
        // keys further down go through dispatchKeyEvent instead.
        InputConnection input = field.onCreateInputConnection(new EditorInfo());

        // Worked case: committing goo shows google.com with the selection starting at 3, just
        // after the typed letters, so the completed tail gle.com sits after the cursor.
        input.commitText("goo", 1);
        assertEquals("google.com", field.getText().toString());
        assertEquals(3, field.getSelectionStart());
        // While a completion is shown, deleting one character before the cursor removes only the
        // completion and leaves goo.
        input.deleteSurroundingText(1, 0);
        assertEquals("goo", field.getText().toString());
        // Typing g after the completion was dropped brings it back: goog completes again to
        // google.com.
        input.commitText("g", 1);
        assertEquals("google.com", field.getText().toString());
        // A hardware DEL works like the InputConnection delete: it drops the completion and keeps
        // goog.
        key(field, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        assertEquals("goog", field.getText().toString());
        // After l the typed text is googl. Enter is sent as both DOWN and UP, yet the commit
        // listener fires once and sees the full text google.com.
        input.commitText("l", 1);
        key(field, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        key(field, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);

        // The two deletions add no events. Only typed text and the commit are recorded.
        assertEquals(List.of("goo", "goog", "googl", "submit google.com"), events);
        // With the cursor at the end of the ten-character text, DEL deletes an ordinary character,
        // the final m.
        field.setSelection(10);
        key(field, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        assertEquals("google.co", field.getText().toString());

        // The counter is kept in an array so the anonymous delegate can change it. The assert
        // checks that the field passes one unchecked accessibility event to its delegate exactly
        // once.
        int[] sent = {0};
        field.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                sent[0]++;
            }
        });
        field.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED));
        assertEquals(1, sent[0]);
    }

    @Test
    public void leavingTheFieldShowsThePageUrlAgain() {
        // While the field has focus, setDisplayUrl must not replace the text being edited, so
        // getText stays empty.
        AutoCompleteEditText field = toolbar.editText;
        field.requestFocus();
        toolbar.setDisplayUrl("https://page.example/");
        assertEquals("", toolbar.getText());
        field.onCreateInputConnection(new EditorInfo()).commitText("pa", 1);
        field.applyCompletion("page.example");
        // Clearing focus throws away the typed pa and its completion, and the stored page address
        // is shown again.
        toolbar.clearFocus();
        assertFalse(field.hasFocus());
        assertEquals("https://page.example/", toolbar.getText());
    }

    @Test
    public void suggestionListStartsHiddenAndShowsTheAdapterRows() {
        // The list starts out GONE and has a positive elevation, so once shown it draws above the
        // page.
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(list.getElevation() > 0);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }
            public int getItemCount() {
                return 3;
            }
        });
        list.setVisibility(View.VISIBLE);
        // Running the looper lets the layout pass scheduled by the visibility change take place.
        shadowOf(getMainLooper()).idle();
        // Three children means every adapter row was laid out, so the list is tall enough to show
        // them all.
        assertEquals(3, list.recyclerView.getChildCount());
    }

    @Test
    public void draggingThePageSlidesTheToolbarAndTheOtherBarsFollow() {
        // The page gets a session opened on the app's shared runtime before any touch is sent.
        GeckoSession session = new GeckoSession();
        session.open(gecko.GeckoRuntimeProvider.INSTANCE.runtime);
        page.setSession(session);
        // The toolbar's laid-out height, which is the farthest it can slide.
        int height = toolbar.getHeight();
        long t = SystemClock.uptimeMillis();
        // Worked case: a DOWN at y 300 and a MOVE to y 260 is a 40 px drag upward. The toolbar
        // goes up 40 (translation -40) and the bottom bar goes down 40. The list and the refresh
        // layout sit just below the toolbar at offset height, so they rise by 40 to height - 40.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 260, 0));
        shadowOf(getMainLooper()).idle();

        assertEquals(-40f, toolbar.getTranslationY(), 0);
        assertEquals(40f, bar.getTranslationY(), 0);
        assertEquals(height - 40f, list.getTranslationY(), 0);
        assertEquals(height - 40f, refresh.getTranslationY(), 0);
        // Dragging up to y -500, far more than the toolbar height, stops the toolbar at -height,
        // fully hidden but no further.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, -500, 0));
        assertEquals(-height, toolbar.getTranslationY(), 0);
    }

    @Test
    public void bottomBarReportsItemClicksByIdWithItsBadgeHidden() {
        // getResourceEntryName turns each reported id back into its resource name, so the assert
        // can compare readable names.
        bar.setListener((id, view) -> events.add(activity.getResources().getResourceEntryName(id)));
        // One click finds the item by its id and the other uses the bar's tabsButton field. Each
        // must reach the listener with its own id.
        bar.findViewById(R.id.navigation_menu).performClick();
        bar.tabsButton.performClick();
        assertEquals(List.of("navigation_menu", "navigation_tabs"), events);
        // The badge is still hidden after both clicks.
        assertFalse(bar.badge.isVisible());
    }

    @Test
    public void toolbarIconIsDrawnOnceUnderTheAddressBarAndOnceByItself() {
        // The draw count is kept in an array so the anonymous drawable can change it.
        int[] draws = {0};
        toolbar.toolbarIcon.setImageDrawable(new ColorDrawable() {
            public void draw(Canvas canvas) {
                draws[0]++;
            }
        });
        // Drawing only the address bar onto a 400 by 200 bitmap must draw the icon's drawable
        // exactly twice.
        toolbar.addressBar.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(2, draws[0]);
    }

    @Test
    public void shareButtonSharesTheCurrentTabUrl() {
        // The URL that share uses comes from the tab selected in the shared tab manager.
        TabInfo info = new TabInfo();
        info.url = "https://shared.example/";
        GeckoTab tab = new GeckoTab(info);
        TabManagerProvider.INSTANCE.addTab(tab);
        TabManagerProvider.INSTANCE.selectTab(tab);
        // The share button is found by position, as the third child of endButtons. If those
        // buttons are reordered, this clicks a different view.
        View share = ((ViewGroup) toolbar.endButtons).getChildAt(2);
        share.performClick();

        // Robolectric records the started intent instead of launching anything. It is a chooser
        // that holds the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("text/plain", send.getType());
        assertEquals("https://shared.example/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dpadMovesTheCursorClicksAtItAndLeavesThroughTheTop() {
        // The page takes focus so that the D-pad keys below reach its cursor handling.
        page.requestFocus();
        // Each row holds a diagonal key code and the expected sign of the x and y change: 1 means
        // right or down, -1 means left or up.
        int[][] diagonals = {{KeyEvent.KEYCODE_DPAD_UP_RIGHT, 1, -1}, {KeyEvent.KEYCODE_DPAD_UP_LEFT, -1, -1},
                {KeyEvent.KEYCODE_DPAD_DOWN_RIGHT, 1, 1}, {KeyEvent.KEYCODE_DPAD_DOWN_LEFT, -1, 1}};
        for (int[] diagonal : diagonals) {
            // The cursor is reset to 100,100 in each round, so only the direction of the move is
            // checked, not its distance.
            page.cursorPosition.set(100, 100);
            key(page, KeyEvent.ACTION_DOWN, diagonal[0]);
            // The key is held for 100 ms of looper time so the cursor can move before the key is
            // released.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            key(page, KeyEvent.ACTION_UP, diagonal[0]);
            assertEquals(diagonal[1], (int) Math.signum(page.cursorPosition.x - 100));
            assertEquals(diagonal[2], (int) Math.signum(page.cursorPosition.y - 100));
        }

        // Pressing center puts the cursor in PRESSED, and releasing it, which is the click,
        // returns it to EMPTY.
        key(page, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(CursorState.PRESSED, page.cursorState);
        key(page, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(CursorState.EMPTY, page.cursorState);

        // With the cursor on the top edge (y 0), DPAD_UP moves focus out of the page to the
        // toolbar instead of moving the cursor.
        page.cursorPosition.set(1, 0);
        key(page, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(toolbar.hasFocus());
    }
}
