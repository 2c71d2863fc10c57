/*
 * Returns the result of the system file picker to the GeckoView file prompt that asked for it. The
 * pending request whose id matches the fragment's pendingRequestId is looked up in the fragment's
 * file prompt registry and removed. The picked URIs are then collected and the prompt's session is
 * completed with either a confirm or a dismiss. If no request matches, the result is ignored.
 */
package base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

import gecko.PromptDialogs;

import models.PromptRequest;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.FilePrompt;

public final class FilePickerResultCallback implements ActivityResultCallback<ActivityResult> {
    private final BrowserFragment fragment;

    public FilePickerResultCallback(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        PromptRequest request = null;
        // If more than one pending request has the same id, the last one in the list wins.
        for (PromptRequest r : fragment.filePromptRegistry.pending)
            if (r.id == fragment.pendingRequestId)
                request = r;
        if (request == null)
            return;
        // The request is removed before the prompt is completed, so a later result can't find it
        // and answer it a second time.
        fragment.filePromptRegistry.remove(request.id);
        FilePrompt prompt = (FilePrompt) request.request;
        GeckoSession session = PromptDialogs.sessionOf(prompt);
        Intent data = result.getData();
        Uri[] uris = null;
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            // Multiple selections arrive in ClipData, which is checked first. For example, picking
            // 3 files gives a URI array of length 3. A single pick arrives only in getData.
            if (data.getClipData() != null) {
                uris = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < uris.length; i++)
                    uris[i] = data.getClipData().getItemAt(i).getUri();
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        // A cancelled picker, a missing Intent, or an Intent with neither ClipData nor data leaves
        // uris null, so the prompt is dismissed rather than confirmed.
        PromptDialogs.complete(session, uris == null ? prompt.dismiss()
                : prompt.confirm(fragment.requireContext(), uris));
    }
}
