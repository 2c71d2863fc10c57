/*
 * Static shortcut to BiometricManager.from for a context; the private constructor prevents
 * instances.
 */
package helpers;

import android.content.Context;

import androidx.biometric.BiometricManager;

public final class BiometricHelper {
    private BiometricHelper() {
    }

    public static BiometricManager from(Context context) {
        return BiometricManager.from(context);
    }
}
