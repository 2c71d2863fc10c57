package base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.belvetia.firedown.R;

import models.ContextItem;
import models.ItemEvent;

import org.mozilla.geckoview.WebResponse;

/** Does what a context-menu row asks for ("com.mom.firedown.download.context", the row's string id). */
public class ContextActionObserver implements Observer<Object> {

    // The event done last: an observer made again is handed the last event again, which is not redone.
    private static Object handled;

    public final BaseBrowserFragment fragment;

    public ContextActionObserver(BaseBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        if (!(value instanceof ItemEvent) || value == handled || !"com.mom.firedown.download.context".equals(((ItemEvent) value).action))
            return;
        handled = value;
        // Done once the menu has closed, so that a screen it opens stays.
        new Handler(Looper.getMainLooper()).post(() -> perform((ItemEvent) value));
    }

    private void perform(ItemEvent event) {
        if (!fragment.isAdded())
            return;
        ContextItem item = (ContextItem) event.browserItem;
        Context context = fragment.requireContext();
        if (event.id == R.string.context_open_new_tab)
            fragment.hostActivity.handleSendIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, item.linkUri));
        else if (event.id == R.string.context_open_image)
            fragment.submitUrl(item.srcUri);
        else if (event.id == R.string.context_copy_link || event.id == R.string.context_copy_image_link)
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null,
                    event.id == R.string.context_copy_link ? item.linkUri : item.srcUri));
        else if (event.id == R.string.context_share_link)
            fragment.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, item.linkUri), null));
        else if (event.id == R.string.context_download_link || event.id == R.string.context_download_image)
            // A response without a body: the download service fetches the address itself.
            fragment.handleDownloadResponse(new WebResponse.Builder(
                    event.id == R.string.context_download_link ? item.linkUri : item.srcUri).build());
    }
}
