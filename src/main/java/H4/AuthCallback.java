/*
 * Biometric prompt callback that, on successful authentication, navigates the password fragment's
 * NavController to password_navigation; failures and errors are left to the base class.
 */
package H4;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.belvetia.firedown.R;
import com.belvetia.firedown.settings.PasswordFragment;

import utils.NavigationUtils;

public class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    private final PasswordFragment fragment;

    private final int id;

    public AuthCallback(PasswordFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        NavigationUtils.navigate(fragment.navController, R.id.password_navigation);
    }
}
