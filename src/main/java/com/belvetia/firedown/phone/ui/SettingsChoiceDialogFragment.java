/*
 * Shows a single-choice list for either DNS-over-HTTPS or tracking protection, picked by the
 * "choice" argument, reading the current pick from default shared preferences and writing the new
 * one back. After each write it pushes the preferences into the Gecko runtime, refreshes the DoH
 * summary of any SettingsFragment in the same fragment manager, then closes.
 */
package com.belvetia.firedown.phone.ui;

import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.SettingsFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialog.BaseDialogFragment;

import gecko.GeckoRuntimeProvider;

import ui.Defaults;

public class SettingsChoiceDialogFragment extends BaseDialogFragment {
    /**
     * Key prefix shared by every preference this dialog reads or writes.
     */
    private static final String P = "com.belvetia.firedown.preferences.browser.";

    @Override
    public Dialog onCreateDialog() {
        boolean doh = requireArguments().getInt("choice") == 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The DoH list has an extra off row at index 0, so with the switch on and stored provider
        // "2" the checked row is 3; tracking stores its row index directly and defaults to 1.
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
                    // Runs after the preferences are written, so the runtime reads the new values.
                    GeckoRuntimeProvider.INSTANCE.applyChoices(prefs, getResources());
                    for (Fragment fragment : getParentFragmentManager().getFragments())
                        if (fragment instanceof SettingsFragment)
                            ((SettingsFragment) fragment).updateDohSummary();
                    dialog.dismiss();
                })
                .create();
    }
}
