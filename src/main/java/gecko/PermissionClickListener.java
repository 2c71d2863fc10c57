/*
 * Dialog button handler that answers one session's pending content-permission request through
 * PromptDialogs.respondPermission.
 */
package gecko;

import android.content.DialogInterface;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PermissionDelegate.ContentPermission;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    private final GeckoSession session;
    private final int id;

    public PermissionClickListener(PromptDialogs dialogs, GeckoSession session, int id) {
        this.session = session;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // id 1 grants and any other id denies; if no result is registered for the session, the
        // answer is dropped.
        PromptDialogs.respondPermission(session, id == 1 ? ContentPermission.VALUE_ALLOW : ContentPermission.VALUE_DENY);
    }
}
