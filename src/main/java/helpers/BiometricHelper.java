package helpers;

import android.content.Context;

import androidx.biometric.BiometricManager;

/** The device's biometric and credential authenticators. */
public final class BiometricHelper {

    private BiometricHelper() {
    }

    public static BiometricManager from(Context context) {
        return BiometricManager.from(context);
    }
}
