/*
 * Shows a centered empty-state text for the vault. When the lock preference is on, it also asks
 * for device authentication. Only the error callback is handled, so a successful authentication
 * simply leaves the screen in place.
 */
package com.belvetia.firedown.phone;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.preference.PreferenceManager;

import com.belvetia.firedown.R;

import s.AuthBuilder;

import u4.AppHolder;

import ui.HostActivity;

public class VaultActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.vault_empty);
        setContentView(empty);
        // With the lock on, the Vault opens only through the device's authentication; an error
        // (cancelled, or too many failed tries) returns to the browser.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("com.belvetia.firedown.preferences.lock", false))
            new BiometricPrompt(this, AppHolder.getInstance().provideTaskExecutor(), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    finish();
                }
            }).authenticate(new AuthBuilder().setTitle(getString(R.string.vault)).setSecurityMode(32783)
                    .setCancellable(false).build());
    }
}
