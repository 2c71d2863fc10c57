/*
 * Writes a page rendered as PDF to the app's external Downloads folder and names the file after
 * the tab's domain. The stream comes from a GeckoResult, and onValue copies it in 8 KB chunks. A
 * snackbar confirms the save once the copy has finished. An IOException is thrown on to the
 * caller, and then no snackbar is shown.
 */
package base;

import android.os.Environment;

import com.belvetia.firedown.R;
import com.belvetia.firedown.manager.RunnableManager;
import com.belvetia.firedown.phone.fragments.BrowserFragment;
import com.google.android.material.snackbar.Snackbar;

import gecko.GeckoTab;

import helpers.WebHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.mozilla.geckoview.GeckoResult;


public final class SavePdfListener implements GeckoResult.OnValueListener<InputStream, Void> {
    private final BrowserFragment fragment;
    private final GeckoTab tab;

    public SavePdfListener(BrowserFragment fragment, GeckoTab tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    public static File target(File folder, String url) {
        // Every character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore. For example, a domain "my site:8080" gives "my_site_8080.pdf". The name and
        // folder then go to RunnableManager.freeFile, which returns the file.
        return RunnableManager.freeFile(folder, WebHelper.getDomain(url).replaceAll("[^A-Za-z0-9._-]", "_") + ".pdf");
    }

    @Override
    public GeckoResult<Void> onValue(InputStream in) throws IOException {
        File folder = fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        // The try-with-resources block closes both the input and the file stream, even when a read
        // or write fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target(folder, tab.info.getUrl()))) {
            byte[] buffer = new byte[8192];
            // The copy stops as soon as read returns a count that is not positive, which includes
            // -1 at the end of the stream.
            for (int n; (n = input.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        if (fragment.bottomBar != null)
            Snackbar.make(fragment.bottomBar, R.string.pdf_saved, Snackbar.LENGTH_SHORT).show();
        return null;
    }
}
