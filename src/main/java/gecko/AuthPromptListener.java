/*
 * Finishes an authentication prompt when its dialog button is pressed. It builds the response from
 * the entered credentials and completes both the caller's result and the result PromptDialogs
 * tracks for the prompt's session.
 */
package gecko;

import android.content.DialogInterface;
import android.widget.EditText;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.AuthPrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.PromptResponse;

public final class AuthPromptListener implements DialogInterface.OnClickListener {
    private final int flags;
    private final GeckoResult<PromptResponse> result;
    private final AuthPrompt prompt;
    private final EditText username, password;

    public AuthPromptListener(int flags, GeckoResult<PromptResponse> result, AuthPrompt prompt, EditText username,
                              EditText password) {
        this.flags = flags;
        this.result = result;
        this.prompt = prompt;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String pass = password.getText().toString();
        // Confirms with the password alone when the prompt flags ask for only a password or the
        // dialog has no username field. Otherwise it confirms with the username and password.
        PromptResponse response = (flags & AuthPrompt.AuthOptions.Flags.ONLY_PASSWORD) != 0 || username == null
                ? prompt.confirm(pass) : prompt.confirm(username.getText().toString(), pass);
        // Completes the result given to this listener first, then the pending result PromptDialogs
        // keeps for the session, so both receive the same response.
        result.complete(response);
        PromptDialogs.complete(PromptDialogs.sessionOf(prompt), response);
    }
}
