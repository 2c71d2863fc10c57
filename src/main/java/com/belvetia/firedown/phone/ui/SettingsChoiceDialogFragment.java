package com.belvetia.firedown.phone.ui;

import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.belvetia.firedown.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialog.BaseDialogFragment;

import gecko.GeckoRuntimeProvider;

import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoRuntimeSettings;

import ui.Defaults;

public class SettingsChoiceDialogFragment extends BaseDialogFragment {
    private static final String P = "com.belvetia.firedown.preferences.browser.";

    @Override
    public Dialog onCreateDialog() {
        boolean doh = requireArguments().getInt("choice") == 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        int checked = doh
                ? (prefs.getBoolean(P + "doh.switch", false) ? 1 + Integer.parseInt(prefs.getString(P + "doh", Defaults.DEFAULT_DOH)) : 0)
                : Integer.parseInt(prefs.getString(P + "tracking", "1"));
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(doh ? R.string.pref_doh : R.string.pref_tracking)
                .setSingleChoiceItems(doh ? R.array.settings_doh : R.array.settings_tracking, checked, (dialog, which) -> {
                    GeckoRuntimeSettings settings = GeckoRuntimeProvider.INSTANCE.runtime.getSettings();
                    if (doh) {
                        prefs.edit().putBoolean(P + "doh.switch", which > 0).putString(P + "doh", String.valueOf(Math.max(which - 1, 0))).apply();
                        settings.setTrustedRecursiveResolverMode(which > 0 ? GeckoRuntimeSettings.TRR_MODE_FIRST : GeckoRuntimeSettings.TRR_MODE_OFF);
                        if (which > 0)
                            settings.setTrustedRecursiveResolverUri(getResources().getStringArray(R.array.settings_doh_uris)[which - 1]);
                    } else {
                        prefs.edit().putString(P + "tracking", String.valueOf(which)).apply();
                        settings.getContentBlocking().setEnhancedTrackingProtectionLevel(which)
                                .setAntiTracking(which == 0 ? ContentBlocking.AntiTracking.NONE
                                        : which == 1 ? ContentBlocking.AntiTracking.DEFAULT : ContentBlocking.AntiTracking.STRICT);
                    }
                    dialog.dismiss();
                })
                .create();
    }
}
