package com.belvetia.firedown.phone.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import androidx.preference.PreferenceManager;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.SettingsFragment;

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
                    if (doh)
                        prefs.edit().putBoolean(P + "doh.switch", which > 0).putString(P + "doh", String.valueOf(Math.max(which - 1, 0))).apply();
                    else
                        prefs.edit().putString(P + "tracking", String.valueOf(which)).apply();
                    apply(prefs, getResources(), GeckoRuntimeProvider.INSTANCE.runtime.getSettings());
                    for (Fragment fragment : getParentFragmentManager().getFragments())
                        if (fragment instanceof SettingsFragment)
                            ((SettingsFragment) fragment).updateDohSummary();
                    dialog.dismiss();
                })
                .create();
    }

    // The stored DoH and tracking choices, applied to the runtime settings.
    public static void apply(SharedPreferences prefs, Resources resources, GeckoRuntimeSettings settings) {
        boolean doh = prefs.getBoolean(P + "doh.switch", false);
        settings.setTrustedRecursiveResolverMode(doh ? GeckoRuntimeSettings.TRR_MODE_FIRST : GeckoRuntimeSettings.TRR_MODE_OFF);
        if (doh)
            settings.setTrustedRecursiveResolverUri(resources.getStringArray(R.array.settings_doh_uris)[Integer.parseInt(prefs.getString(P + "doh", Defaults.DEFAULT_DOH))]);
        int tracking = Integer.parseInt(prefs.getString(P + "tracking", "1"));
        settings.getContentBlocking().setEnhancedTrackingProtectionLevel(tracking)
                .setAntiTracking(tracking == 0 ? ContentBlocking.AntiTracking.NONE
                        : tracking == 1 ? ContentBlocking.AntiTracking.DEFAULT : ContentBlocking.AntiTracking.STRICT);
    }
}
