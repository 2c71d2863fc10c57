/*
 * When the permission dialog closes, answers the session's pending permission with VALUE_PROMPT.
 */
package gecko;

import android.content.DialogInterface;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PermissionDelegate.ContentPermission;

public final class PermissionDismissListener implements DialogInterface.OnDismissListener {
    private final GeckoSession session;

    public PermissionDismissListener(PromptDialogs dialogs, GeckoSession session) {
        this.session = session;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After a button click the entry has already been removed, so a dismiss that follows the
        // click does nothing.
        PromptDialogs.respondPermission(session, ContentPermission.VALUE_PROMPT);
    }
}
