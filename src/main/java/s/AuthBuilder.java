/*
 * Fluent wrapper around BiometricPrompt.PromptInfo.Builder. Each setter forwards to the library
 * builder and returns this so calls can be chained, and build() produces the prompt info.
 */
package s;

import androidx.biometric.BiometricPrompt;

public class AuthBuilder {
    private final BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();

    public AuthBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * Takes a bit mask of allowed authenticators.
     */
    public AuthBuilder setSecurityMode(int authenticators) {
        builder.setAllowedAuthenticators(authenticators);
        return this;
    }

    /**
     * Forwards to setConfirmationRequired, which controls whether an explicit confirm step follows
     * a passive biometric.
     */
    public AuthBuilder setCancellable(boolean confirmationRequired) {
        builder.setConfirmationRequired(confirmationRequired);
        return this;
    }

    /**
     * Can be called more than once. The library's build() rejects an invalid combination, such as
     * a missing title.
     */
    public BiometricPrompt.PromptInfo build() {
        return builder.build();
    }
}
