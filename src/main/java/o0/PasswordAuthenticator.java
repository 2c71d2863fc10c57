/*
 * BiometricPrompt bound to a fragment, delivering its callbacks on the given executor; it adds
 * nothing to the base class.
 */
package o0;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import java.util.concurrent.Executor;

public class PasswordAuthenticator extends BiometricPrompt {
    public PasswordAuthenticator(Fragment fragment, Executor executor, AuthenticationCallback callback) {
        super(fragment, executor, callback);
    }
}
