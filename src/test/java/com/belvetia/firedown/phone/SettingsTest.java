package com.belvetia.firedown.phone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String P = "com.belvetia.firedown.preferences.";

    private SettingsActivity activity;

    // Opens the settings as the browser's menu does; returns the screen on top of the graph.
    private Fragment open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return top();
    }

    private Fragment top() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        shadowOf(getMainLooper()).idle();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    private static void authenticator(boolean usable) {
        ShadowBiometricManager shadow = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        shadow.setCanAuthenticate(usable);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void click(SettingsFragment fragment, String key) {
        fragment.findPreference(P + key).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void settingsScreenShowsSummariesAndKeepsLockOffWithoutAuthenticator() {
        authenticator(false);
        prefs().edit().putBoolean(P + "lock", true).putString(P + "browser.cookies", "2").commit();
        SettingsFragment fragment = (SettingsFragment) open();
        assertEquals("DuckDuckGo", fragment.searchEnginePref.getSummary().toString());
        assertEquals(activity.getString(R.string.cookies_none), fragment.cookiesPref.getSummary().toString());
        assertEquals(activity.getString(R.string.doh_off), fragment.dohPref.getSummary().toString());
        assertEquals(activity.getString(R.string.location_summary_internal), fragment.downloadsLocationPref.getSummary().toString());
        assertFalse(fragment.biometricAvailable);
        assertFalse(prefs().getBoolean(P + "lock", true));
        assertFalse(((SwitchPreferenceCompat) fragment.findPreference(P + "lock")).isChecked());
    }
}
