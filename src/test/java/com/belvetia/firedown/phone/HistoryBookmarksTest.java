/*
 * Drives the history and bookmark list screens under Robolectric against rows written straight
 * into their Room tables, then checks both what the list shows and what the tables hold after
 * taps, option-sheet picks, edits and deletions. Rows are seeded through sql and storeTwo before
 * an activity starts, and listOfTwo waits until the list shows them newest first. The tap helpers
 * act on the WebListFragment and option sheet found by walking the whole fragment tree. Database
 * work runs on the database's query executor and UI updates land on the main looper, so every
 * assertion that depends on either goes through await, which keeps idling the looper until the
 * condition holds.
 */
package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.WebListFragment;
import com.belvetia.firedown.phone.ui.WebEditDialogFragment;
import com.belvetia.firedown.phone.ui.WebOptionSheetDialogFragment;
import com.belvetia.firedown.ui.dialogs.DeleteBookmarkDialogFragment;
import com.belvetia.firedown.ui.dialogs.DeleteHistoryDialogFragment;

import data.HistoryHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import providers.BookmarkStoreProvider;

import ui.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryBookmarksTest {
    /**
     * Three distinct page addresses. In URLS, $ is a placeholder that sql replaces with the table
     * name, so the same query serves both the history and the bookmark table.
     */
    private static final String A = "https://a.example/", B = "https://b.example/", C = "https://c.example/",
            EDIT = "com.mom.firedown.bookmark.edit", URLS = "SELECT file_url FROM $";

    /**
     * Launches a HostActivity subclass through its full lifecycle setup with the given action and
     * item id extra. The list tests pass a null action and id 0, while the editor tests pass EDIT
     * and a bookmark id to open that bookmark's editor directly.
     */
    private static HostActivity start(Class<? extends HostActivity> type, String action, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).setAction(action);
        return Robolectric.buildActivity(type, intent.putExtra("com.mom.firedown.item.id", id)).setup().get();
    }

    /**
     * Polls up to 500 times, about five seconds in all, running queued main-looper work and
     * sleeping 10 ms between checks. The final assert makes a timeout fail the test instead of
     * letting it pass silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs one statement on the bookmark or history database inside a transaction on that
     * database's query executor, and blocks on join until it is done. With bind values the
     * statement is executed as a write and the returned list stays empty. Without them it is a
     * query: ORDER BY file_date DESC is appended and the first column of each row is collected,
     * newest first.
     */
    private static List<String> sql(boolean bookmarks, String sql, Object... values) {
        RoomDatabase db = bookmarks ? BookmarkStoreProvider.INSTANCE.database : HistoryHolder.instance.database;
        String statement = sql.replace("$", bookmarks ? "webbookmark" : "webhistory");
        List<String> column = new ArrayList<>();
        // join rethrows any failure inside the transaction, wrapped in a CompletionException, so a
        // bad statement fails the calling test instead of being lost on the executor.
        CompletableFuture.runAsync(() -> db.runInTransaction(() -> {
            if (values.length > 0)
                db.getOpenHelper().getWritableDatabase().execSQL(statement, values);
            else
                try (Cursor cursor = db.query(statement + " ORDER BY file_date DESC", null)) {
                    while (cursor.moveToNext())
                        column.add(cursor.getString(0));
                }
        }), db.getQueryExecutor()).join();
        return column;
    }

    /**
     * Inserts A and B with their hashCode as id, a title and dates 1 and 2, which relies on the
     * table's four columns being in that order. B gets the later date, so every newest-first
     * listing shows B and then A. url == A compares references, which holds because the loop
     * iterates over the same constant objects.
     */
    private static void storeTwo(boolean bookmarks) {
        for (String url : asList(A, B))
            sql(bookmarks, "INSERT INTO $ VALUES (?, ?, ?, ?)", url.hashCode(), url, url == A ? "Page A" : "Page B", url == A ? 1 : 2);
    }

    /**
     * Idles the main looper so that pending fragment transactions are committed, then walks the
     * tree breadth first. The list grows while it is being read, so child fragments at any depth
     * are appended and later visited themselves. The first match in that order is returned, and a
     * NoSuchElementException is thrown when none exists.
     */
    private static <F extends Fragment> F find(HostActivity activity, Class<F> type) {
        shadowOf(getMainLooper()).idle();
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++)
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        return type.cast(all.stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * Reads the share-url string out of each row bundle of the list fragment, giving the addresses
     * in display order.
     */
    private static List<String> shownUrls(HostActivity activity) {
        List<String> urls = new ArrayList<>();
        find(activity, WebListFragment.class).rows.forEach(row -> urls.add(row.getString("com.mom.firedown.keys.share.url")));
        return urls;
    }

    /**
     * A long press calls the list's long-click listener directly with a null view and id 0,
     * because no row view is laid out to press. A plain tap goes through performItemClick with the
     * same arguments.
     */
    private static void tapRow(HostActivity activity, int position, boolean longPress) {
        ListView list = find(activity, WebListFragment.class).getListView();
        if (longPress)
            list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        else
            list.performItemClick(null, position, 0);
    }

    /**
     * The option sheet's RecyclerView has no size under Robolectric, so it is laid out at 1000 by
     * 1000 to create its child rows before they are searched. Every row whose text equals the
     * label is clicked, and nothing happens when no row matches.
     */
    private static void tapOption(HostActivity activity, String text) {
        RecyclerView options = find(activity, WebOptionSheetDialogFragment.class).rootView.findViewById(R.id.lists);
        options.layout(0, 0, 1000, 1000);
        for (int i = 0; i < options.getChildCount(); i++)
            if (((TextView) options.getChildAt(i)).getText().toString().equals(text))
                options.getChildAt(i).performClick();
    }

    private static void pressOk(DialogFragment dialog) {
        ((AlertDialog) dialog.requireDialog()).getButton(BUTTON_POSITIVE).performClick();
    }

    /**
     * Seeds the two rows, starts the history or bookmark activity with no action, and waits until
     * the list shows exactly B then A, so that each test starts from the same two-row state.
     */
    private static HostActivity listOfTwo(boolean bookmarks) throws Exception {
        storeTwo(bookmarks);
        HostActivity activity = start(bookmarks ? BookmarkActivity.class : HistoryActivity.class, null, 0);
        await(() -> shownUrls(activity).equals(asList(B, A)));
        return activity;
    }

    /**
     * Returns the id of the current destination of the controller that hosts the list fragment,
     * which tells whether the list, the option sheet or the editor is showing.
     */
    private static int destination(HostActivity activity) {
        return NavHostFragment.findNavController(find(activity, WebListFragment.class)).getCurrentDestination().getId();
    }

    /**
     * Opening an entry must finish the activity with RESULT_OK and an ACTION_VIEW result intent
     * whose data is the address.
     */
    private static void assertOpened(HostActivity activity, String url) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getResultIntent().getAction());
        assertEquals(url, shadowOf(activity).getResultIntent().getDataString());
    }

    @Test
    public void historyListsNewestFirstATapOpens() throws Exception {
        HostActivity activity = listOfTwo(false);
        tapRow(activity, 0, false);
        assertOpened(activity, B);
    }

    @Test
    public void historyEntryOptions() throws Exception {
        HostActivity activity = listOfTwo(false);
        tapRow(activity, 1, true);
        assertEquals(R.id.web_options_fragment, destination(activity));
        tapOption(activity, "Share");
        // The share is started as a chooser, so the real share intent is read from its
        // EXTRA_INTENT. Afterwards the sheet has popped back to the list.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(A, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(R.id.web_list_fragment, destination(activity));

        tapRow(activity, 1, true);
        tapOption(activity, "Edit");
        WebEditDialogFragment editor = find(activity, WebEditDialogFragment.class);
        assertEquals(A, editor.url.getText().toString());
        editor.url.setText(C);
        pressOk(editor);
        // After A is edited to C, the row keeps its place below B.
        await(() -> shownUrls(activity).equals(asList(B, C)));

        tapRow(activity, 1, true);
        tapOption(activity, "Delete");
        // The list drops the row at once while the table changes later, hence an immediate assert
        // followed by await.
        assertEquals(asList(B), shownUrls(activity));
        await(() -> sql(false, URLS).equals(asList(B)));

        tapRow(activity, 0, true);
        tapOption(activity, "Open");
        assertOpened(activity, B);
    }

    @Test
    public void deleteAllHistory() throws Exception {
        HostActivity activity = listOfTwo(false);
        // Delete-all first shows a confirmation dialog, and only its positive button clears both
        // the list and the table.
        shadowOf(activity).clickMenuItem(R.id.web_delete_all);
        pressOk(find(activity, DeleteHistoryDialogFragment.class));
        await(() -> shownUrls(activity).isEmpty() && sql(false, URLS).isEmpty());
    }

    @Test
    public void deleteAllBookmarks() throws Exception {
        HostActivity activity = listOfTwo(true);
        // The same set object is checked again after the deletion, so the test expects the
        // provider to empty this set in place.
        Set<Integer> ids = BookmarkStoreProvider.INSTANCE.ids;
        // The ids are the hashCodes that storeTwo wrote for A and B.
        assertEquals(Set.of(A.hashCode(), B.hashCode()), ids);
        shadowOf(activity).clickMenuItem(R.id.web_delete_all);
        pressOk(find(activity, DeleteBookmarkDialogFragment.class));
        await(() -> shownUrls(activity).isEmpty() && ids.isEmpty() && sql(true, URLS).isEmpty());
    }

    @Test
    public void bookmarkOptionsOpenItsEditor() throws Exception {
        HostActivity activity = listOfTwo(true);
        tapRow(activity, 1, true);
        tapOption(activity, "Edit");
        // In the bookmark list, Edit moves navigation to the editor destination, and the title
        // field shows row 1's stored title, Page A.
        assertEquals(R.id.web_edit_fragment, destination(activity));
        WebEditDialogFragment editor = find(activity, WebEditDialogFragment.class);
        assertEquals("Page A", editor.title.getText().toString());
        editor.url.setText(C);
        pressOk(editor);
        await(() -> shownUrls(activity).equals(asList(B, C)));
        // Changing the address to C moves the id set from A's hashCode to C's, so each id follows
        // its url.
        assertEquals(Set.of(B.hashCode(), C.hashCode()), BookmarkStoreProvider.INSTANCE.ids);
    }

    @Test
    public void browserEditActionOpensTheEditor() throws Exception {
        storeTwo(true);
        // The EDIT action with B's id opens the editor straight away. Its fields are filled later,
        // which is why the test waits for the address.
        WebEditDialogFragment editor = find(start(BookmarkActivity.class, EDIT, B.hashCode()), WebEditDialogFragment.class);
        await(() -> editor.url.getText().toString().equals(B));
        editor.title.setText("Renamed");
        pressOk(editor);
        // Renaming B makes the newest-first title query read Renamed, then Page A.
        await(() -> sql(true, "SELECT file_title FROM $").equals(asList("Renamed", "Page A")));
    }

    @Test
    public void editorOfAnUnknownBookmarkSavesNothing() throws Exception {
        storeTwo(true);
        // C was never stored, so the editor opens with an empty address. Confirming it returns to
        // the list and leaves the table as it was.
        HostActivity activity = start(BookmarkActivity.class, EDIT, C.hashCode());
        await(() -> shownUrls(activity).size() == 2);
        WebEditDialogFragment editor = find(activity, WebEditDialogFragment.class);
        assertEquals("", editor.url.getText().toString());
        pressOk(editor);
        assertEquals(R.id.web_list_fragment, destination(activity));
        assertEquals(asList(B, A), sql(true, URLS));
    }
}
