package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.manager.RunnableManager;
import com.belvetia.firedown.ui.dialogs.BrowserDownloadDialogFragment;
import com.belvetia.firedown.ui.dialogs.SaveFileDialog;

import di.ServiceLocator;
import gecko.DownloadRequests;
import model.FileItem;
import models.DownloadItem;
import models.PendingDownload;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.WebResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    // The download rows, oldest first: name, status, size, path.
    private static List<String[]> rows() {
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

    // The offer as BrowserFragment.handleDownloadResponse parks and builds it, shown at its destination 0x7f0b00cb.
    private static AlertDialog offer(String body) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        NavController nc = host.getNavController();
        NavGraph graph = new NavGraph(nc.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator.Destination browser = new FragmentNavigator.Destination(
                nc.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        browser.setId(1);
        browser.setClassName(Fragment.class.getName());
        DialogFragmentNavigator.Destination dialog = new DialogFragmentNavigator.Destination(
                nc.getNavigatorProvider().getNavigator(DialogFragmentNavigator.class));
        dialog.setId(2131427531);
        dialog.setClassName(BrowserDownloadDialogFragment.class.getName());
        graph.addDestination(browser);
        graph.addDestination(dialog);
        graph.setStartDestination(1);
        nc.setGraph(graph, null);
        WebResponse response = new WebResponse.Builder("https://a.example/get?id=7")
                .header("Content-Type", "application/pdf").header("Content-Length", "" + body.length())
                .body(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).build();
        int id = body.hashCode();
        DownloadRequests.INSTANCE.pending.clear();
        DownloadRequests.INSTANCE.pending.add(new PendingDownload(response, id));
        DownloadItem item = new DownloadItem(0);
        item.id = id;
        item.name = "report.pdf";
        item.size = body.length();
        item.mimeType = "application/pdf";
        item.url = response.uri;
        item.setHeaders(response.headers);
        item.type = 2;
        item.originUrl = "https://a.example/";
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.mom.firedown.item.id", item);
        nc.navigate(2131427531, bundle);
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) host.getChildFragmentManager().getFragments().get(1)).getDialog();
    }

    @Test
    public void offerDownloadsTheBodyIntoARow() throws Exception {
        AlertDialog dialog = offer("%PDF-1.4 body");
        assertEquals("report.pdf (13 B)", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(RunnableManager.class, started).create().startCommand(0, 1);
        await(() -> rows().size() == 1 && rows().get(0)[1].equals("1"));
        String[] row = rows().get(0);
        assertEquals("report.pdf 13", row[0] + " " + row[2]);
        assertEquals("%PDF-1.4 body", new String(Files.readAllBytes(new File(row[3]).toPath()), StandardCharsets.UTF_8));
        assertTrue(DownloadRequests.INSTANCE.pending.isEmpty());
    }

    private static <T extends DialogFragment> T show(T dialog, String key, Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        dialog.setArguments(bundle);
        dialog.show(Robolectric.buildActivity(HostActivity.class).setup().get().getSupportFragmentManager(), null);
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private static DownloadItem started() {
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        return intent.getParcelableExtra(RunnableManager.KEY);
    }

    // The typed name loses the characters a file can't hold; an emptied name keeps the given one.
    @Test
    public void saveFileDownloadsUnderTheTypedName() {
        for (String typed : new String[]{"my:report?.pdf", " "}) {
            FileItem file = new FileItem(2);
            file.id = 5;
            file.fileName = "report.pdf";
            SaveFileDialog dialog = show(new SaveFileDialog(), "com.mom.firedown.item.id", file);
            assertEquals("report.pdf", dialog.fileNameInput.getText().toString());
            dialog.fileNameInput.setText(typed);
            ((AlertDialog) dialog.getDialog()).getButton(BUTTON_POSITIVE).performClick();
            DownloadItem item = started();
            assertEquals(typed.equals(" ") ? "report.pdf" : "myreport.pdf", item.name);
            assertEquals(5, item.id);
        }
    }

    @Test
    public void refusedOfferDropsTheResponse() {
        offer("unwanted").getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(DownloadRequests.INSTANCE.pending.isEmpty());
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
