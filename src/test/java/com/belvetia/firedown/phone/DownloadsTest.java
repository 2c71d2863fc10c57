/*
 * Robolectric tests that drive the phone download flow end to end. A browser's external response
 * opens an offer dialog, and accepting it starts RunnableManager, which streams the body into a
 * database row and a file. The downloads screen then lists, sorts, renames, stops and deletes
 * those rows. Helpers seed rows straight into the database, read them back in uid order, and pump
 * the main looper while polling for asynchronous results. DownloadRequests.INSTANCE.pending and
 * RunnableManager.cancelled are static and outlive a single screen, so offer clears pending before
 * each use.
 */
package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;
import com.belvetia.firedown.manager.RunnableManager;
import com.belvetia.firedown.phone.fragments.BrowserFragment;
import com.belvetia.firedown.phone.fragments.DownloadsFragment;
import com.belvetia.firedown.ui.dialogs.RenameFileDialog;
import com.belvetia.firedown.ui.dialogs.SaveFileDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import di.ServiceLocator;
import entity.DownloadEntity;
import gecko.DownloadRequests;
import model.FileItem;
import models.DownloadItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import ui.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Makes up to 500 passes, each running queued main-looper tasks and then sleeping 10 ms, so a
     * condition gets roughly five seconds. Idling matters because work posted back to the main
     * thread only runs when the test idles the looper. The final assertTrue fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String[]> rows() {
        // The query runs on a pool thread and is joined. Ordering by uid makes index 0 the first
        // inserted row. Every column is read as a string, so statuses are compared as "1" or "-1",
        // and each array holds name, status, size and path in that order.
        return CompletableFuture.supplyAsync(() -> {
            List<String[]> rows = new ArrayList<>();
            try (Cursor c = ServiceLocator.dataHandler.downloadDatabase.query(
                    "SELECT file_name, file_status, file_size, file_path FROM download ORDER BY uid", null)) {
                while (c.moveToNext())
                    rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
            }
            return rows;
        }).join();
    }

    // The browser's download response on a loaded page: BrowserFragment parks it and opens the offer at 0x7f0b00cb.
    private static AlertDialog offer(InputStream body, int length) {
        // Clearing first means the later emptiness checks reflect only this offer's parked
        // response.
        DownloadRequests.INSTANCE.pending.clear();
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_main);
        BrowserFragment browser = (BrowserFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Loading a page first gives the browser a current tab whose session has a content
        // delegate to receive the response.
        browser.submitUrl("a.example");
        shadowOf(getMainLooper()).idle();
        GeckoSession session = browser.sessionManager.getCurrentTab().session;
        // The length goes into the Content-Length header and becomes the size in the offer text,
        // so 13 shows as "report.pdf (13 B)", with the name taken from the URL.
        session.getContentDelegate().onExternalResponse(session, new WebResponse.Builder("https://a.example/report.pdf")
                .header("Content-Length", "" + length).body(body).build());
        shadowOf(getMainLooper()).idle();
        assertEquals(2131427531, host.getNavController().getCurrentDestination().getId());
        // The destination check must pass before the second child fragment is cast to the dialog
        // fragment; a different child order would fail that cast.
        return (AlertDialog) ((DialogFragment) host.getChildFragmentManager().getFragments().get(1)).getDialog();
    }

    @Test
    public void offerDownloadsTheBodyIntoARow() throws Exception {
        // A piped body holds the download open. The service starts, but the download cannot finish
        // until bytes are written and the pipe is closed, so the notification reports exactly one
        // running download.
        PipedOutputStream body = new PipedOutputStream();
        AlertDialog dialog = offer(new PipedInputStream(body), 13);
        assertEquals("report.pdf (13 B)", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // The click only records a start request. started() fetches that intent, and the service
        // is built from it and given start id 1.
        RunnableManager service = Robolectric.buildService(RunnableManager.class, started()).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Downloads running: 1", shown.extras.getString("android.text"));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PhoneActivity.class.getName() + " com.mom.firedown.download.start",
                open.getComponent().getClassName() + " " + open.getAction());
        body.write("%PDF-1.4 body".getBytes(StandardCharsets.UTF_8));
        body.close();
        // Status "1" marks a finished download. Polling is needed because the body is copied off
        // the main thread.
        await(() -> rows().size() == 1 && rows().get(0)[1].equals("1"));
        // Once nothing is running, a count request with start id 2 makes the service stop itself.
        service.onStartCommand(new Intent("com.mom.firedown.download.count"), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        String[] row = rows().get(0);
        assertEquals("report.pdf 13", row[0] + " " + row[2]);
        assertEquals("%PDF-1.4 body", new String(Files.readAllBytes(new File(row[3]).toPath()), StandardCharsets.UTF_8));
        // The parked response is gone after the download has consumed it.
        assertTrue(DownloadRequests.INSTANCE.pending.isEmpty());
    }

    /**
     * Passes value as the dialog's only argument under key and shows it in a fresh HostActivity.
     * Idling afterwards lets the dialog and its views be created before the caller touches them.
     */
    private static <T extends DialogFragment> T show(T dialog, String key, Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        dialog.setArguments(bundle);
        dialog.show(Robolectric.buildActivity(HostActivity.class).setup().get().getSupportFragmentManager(), null);
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    /**
     * Idles first so a service start posted by a click is recorded. It returns null when nothing
     * was started, which refusedOfferDropsTheResponse relies on.
     */
    private static Intent started() {
        shadowOf(getMainLooper()).idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void saveFileDownloadsUnderTheTypedName() {
        // ":" and "?" are dropped, so "my:report?.pdf" becomes "myreport.pdf", while a blank entry
        // falls back to the original "report.pdf".
        for (String typed : new String[]{"my:report?.pdf", " "}) {
            FileItem file = new FileItem(2);
            file.id = 5;
            file.fileName = "report.pdf";
            SaveFileDialog dialog = show(new SaveFileDialog(), "com.mom.firedown.item.id", file);
            assertEquals("report.pdf", dialog.fileNameInput.getText().toString());
            dialog.fileNameInput.setText(typed);
            ((AlertDialog) dialog.getDialog()).getButton(BUTTON_POSITIVE).performClick();
            // The started intent carries a DownloadItem whose id is the FileItem's id, 5.
            DownloadItem item = started().getParcelableExtra(RunnableManager.KEY);
            assertEquals(typed.equals(" ") ? "report.pdf" : "myreport.pdf", item.name);
            assertEquals(5, item.id);
        }
    }

    @Test
    public void refusedOfferDropsTheResponse() {
        // Refusing must neither start the service nor leave the response parked.
        offer(new ByteArrayInputStream(new byte[1]), 1).getButton(BUTTON_NEGATIVE).performClick();
        assertEquals(null, started());
        assertTrue(DownloadRequests.INSTANCE.pending.isEmpty());
    }

    /**
     * Inserts a download row on a pool thread and returns it with its generated uid. Only status 1
     * writes a file, whose content is the name itself, so the size equals the name's length:
     * "b-old.txt" is 9 bytes and is listed as "9 B". Other statuses keep size 0 and create no
     * file.
     */
    private static DownloadEntity row(String name, int status, long date) throws Exception {
        DownloadEntity row = new DownloadEntity();
        row.fileName = name;
        row.fileStatus = status;
        row.fileDate = date;
        row.fileUrl = "https://a.example/" + name;
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        if (status == 1)
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        // File.length returns 0 for a file that does not exist, so rows without a file store size
        // 0.
        row.fileSize = file.length();
        row.filePath = file.getPath();
        row.uid = CompletableFuture.supplyAsync(() -> (int) ServiceLocator.dataHandler.insert(row)).join();
        return row;
    }

    private static DownloadsActivity downloads() {
        return Robolectric.buildActivity(DownloadsActivity.class).setup().get();
    }

    /**
     * Takes the last child of the downloads nav host, which is the open dialog when one is shown
     * and otherwise the list fragment.
     */
    private static Fragment top(DownloadsActivity activity) {
        shadowOf(getMainLooper()).idle();
        List<Fragment> shown = activity.getSupportFragmentManager().findFragmentById(R.id.downloads_nav_host)
                .getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    private static Dialog dialog(DownloadsActivity activity) {
        return ((DialogFragment) top(activity)).getDialog();
    }

    /**
     * Each list item is a map with "name" and "state" entries. These are joined as "name state"
     * and compared in order, with polling because the list fills asynchronously.
     */
    private static void assertNames(DownloadsActivity activity, String... expected) throws InterruptedException {
        await(() -> {
            ListView list = ((DownloadsFragment) top(activity)).getListView();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++)
                names.add(((Map<?, ?>) list.getItemAtPosition(i)).get("name") + " " + ((Map<?, ?>) list.getItemAtPosition(i)).get("state"));
            return names.equals(asList(expected));
        });
    }

    private static void press(DownloadsActivity activity, int button) {
        ((AlertDialog) dialog(activity)).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A RecyclerView creates no children until it is measured and laid out, and the 1000 by 2000
     * box leaves room for every option. Every child whose text starts with the prefix is clicked,
     * so the prefix must match only one option.
     */
    private static void tap(DownloadsActivity activity, String text) {
        RecyclerView list = dialog(activity).findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith(text))
                list.getChildAt(i).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits until the list has more than row items, clicks that row to open its options dialog,
     * then taps the named option.
     */
    private static void option(DownloadsActivity activity, int row, String option) throws InterruptedException {
        await(() -> ((DownloadsFragment) top(activity)).getListView().getCount() > row);
        shadowOf(((DownloadsFragment) top(activity)).getListView()).performItemClick(row);
        tap(activity, option);
    }

    @Test
    public void listInTheSortOrderChosen() throws Exception {
        // These rows are completed, running and failed, with rising dates. The default order is
        // newest first, and the states read "Failed", "0 %" and the size.
        row("b-old.txt", 1, 1000);
        row("c-new.txt", 0, 2000);
        row("a-lost.txt", -1, 3000);
        DownloadsActivity activity = downloads();
        assertNames(activity, "a-lost.txt Failed", "c-new.txt 0 %", "b-old.txt 9 B");
        shadowOf(activity).clickMenuItem(R.id.downloads_sort_fragment);
        dialog(activity).findViewById(R.id.titleAscending).performClick();
        // Title ascending sorts the rows alphabetically.
        assertNames(activity, "a-lost.txt Failed", "b-old.txt 9 B", "c-new.txt 0 %");
        shadowOf(activity).clickMenuItem(R.id.downloads_sort_fragment);
        dialog(activity).findViewById(R.id.dateAscending).performClick();
        // Date ascending reverses the default order to 1000, 2000, 3000.
        assertNames(activity, "b-old.txt 9 B", "c-new.txt 0 %", "a-lost.txt Failed");
    }

    @Test
    public void optionsOpenPropertiesAndTheFile() throws Exception {
        row("a.pdf", 1, 1000);
        DownloadsActivity activity = downloads();
        option(activity, 0, "Properties");
        // Tapping the Address entry copies the row's URL to the clipboard.
        tap(activity, "Address");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("https://a.example/a.pdf", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog(activity).cancel();
        // Open finishes the activity and hands back a file URI built from the stored path.
        option(activity, 0, "Open");
        assertTrue(activity.isFinishing());
        assertEquals("file://" + rows().get(0)[3], shadowOf(activity).getResultIntent().getDataString());
    }

    @Test
    public void renameChecksTheName() throws Exception {
        row("taken.txt", 1, 1000);
        row("mine.txt", 1, 2000);
        DownloadsActivity activity = downloads();
        option(activity, 0, "Rename");
        RenameFileDialog rename = (RenameFileDialog) top(activity);
        AlertDialog dialog = (AlertDialog) rename.getDialog();
        // The name of another existing row disables the positive button and shows the warning.
        rename.editText.setText("taken.txt");
        assertFalse(dialog.getButton(BUTTON_POSITIVE).isEnabled());
        assertEquals(View.VISIBLE, rename.warningView.getVisibility());
        press(activity, BUTTON_NEGATIVE);
        // Row 0 is "mine.txt", the newer row. An empty name and an unchanged name are submitted
        // before the valid one, and the checks below show that neither renamed or duplicated a
        // row.
        for (String name : new String[]{"", "mine.txt", "yours.txt"}) {
            option(activity, 0, "Rename");
            rename = (RenameFileDialog) top(activity);
            rename.editText.setText(name);
            press(activity, BUTTON_POSITIVE);
        }
        // Index 1 in uid order is the "mine.txt" row, now renamed; only "taken.txt" is left of the
        // old names.
        await(() -> rows().get(1)[0].equals("yours.txt"));
        assertTrue(new File(rows().get(1)[3]).exists());
        assertEquals(1, rows().stream().filter(r -> r[0].equals("mine.txt") || r[0].equals("taken.txt")).count());
    }

    @Test
    public void deleteAllAndCancelRunning() throws Exception {
        DownloadEntity running = row("part.bin", 0, 1000);
        row("done.bin", 1, 2000);
        DownloadsActivity activity = downloads();
        // Newest first puts the older running "part.bin" at row 1, and confirming Stop records its
        // uid in RunnableManager.cancelled.
        option(activity, 1, "Stop");
        press(activity, BUTTON_POSITIVE);
        assertTrue(RunnableManager.cancelled.contains(running.uid));
        // Row 0 is now "done.bin", and deleting it removes its file as well as its row.
        option(activity, 0, "Delete");
        press(activity, BUTTON_POSITIVE);
        await(() -> rows().size() == 1);
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "done.bin").exists());
        // The delete-all menu entry clears the remaining running row.
        shadowOf(activity).clickMenuItem(R.id.delete_downloads_fragment);
        press(activity, BUTTON_POSITIVE);
        await(() -> rows().isEmpty());
    }

    @Test
    public void openingMarksMissingFiles() throws Exception {
        row("kept.txt", 1, 1000);
        DownloadEntity gone = row("gone.txt", 1, 2000);
        // The file of a completed row is removed before the screen opens. Opening must flip that
        // row's status to "-1" and leave the other row at "1".
        new File(gone.filePath).delete();
        downloads();
        await(() -> rows().get(1)[1].equals("-1"));
        assertEquals("1", rows().get(0)[1]);
    }

    @Test
    public void glideDrawsSvgAndDownloadThumbnails() throws Exception {
        File svg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.svg");
        Files.write(svg.toPath(), "<svg xmlns='http://www.w3.org/2000/svg' width='24' height='16'/>".getBytes(StandardCharsets.UTF_8));
        // A status 0 row still gets a path, and the test writes a 30 by 20 PNG there for Glide to
        // decode.
        DownloadEntity image = row("image.png", 0, 1000);
        try (FileOutputStream out = new FileOutputStream(image.filePath)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RequestManager glide = Glide.with(RuntimeEnvironment.getApplication());
        // The blocking gets run on pool threads so that await can keep idling the main looper
        // while Glide works.
        CompletableFuture<PictureDrawable> picture = CompletableFuture.supplyAsync(() -> get(glide.as(PictureDrawable.class).load(svg)));
        CompletableFuture<Bitmap> thumbnail = CompletableFuture.supplyAsync(() -> get(glide.asBitmap().load(image)));
        await(() -> picture.isDone() && thumbnail.isDone());
        // The SVG's width attribute of 24 becomes the drawable's intrinsic width, and the
        // thumbnail keeps the PNG's 30-pixel width.
        assertEquals(24, picture.join().getIntrinsicWidth());
        assertEquals(30, thumbnail.join().getWidth());
        // With invalid image data refused, "none.txt" has nothing to decode. Its row, listed first
        // as the newest, must fall back to a GradientDrawable, while "image.png" shows a
        // BitmapDrawable.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        row("none.txt", 0, 2000);
        ListView list = ((DownloadsFragment) top(downloads())).getListView();
        await(() -> list.getChildCount() == 2 && ((ImageView) list.getChildAt(1).findViewById(android.R.id.icon)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) list.getChildAt(0).findViewById(android.R.id.icon)).getDrawable() instanceof GradientDrawable);
    }

    /**
     * Wraps any failure of the blocking get in an AssertionError so the call fits inside a
     * supplyAsync lambda, and the failure surfaces when the future is joined.
     */
    private static <T> T get(RequestBuilder<T> request) {
        try {
            return request.submit().get();
        } catch (Exception failed) {
            throw new AssertionError(failed);
        }
    }
}
