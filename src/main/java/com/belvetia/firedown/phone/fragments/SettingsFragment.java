/*
 * Shows the browser settings screen and applies each changed value to the shared Gecko runtime.
 * onAttach stores the host activity, and onCreate uses it to get the NavController.
 * onCreatePreferences then looks up the preferences, fills their summaries, routes their clicks to
 * onPreferenceClick, tints the icons and checks whether biometric lock can be used.
 * onSharedPreferenceChanged is registered only between onResume and onPause. It sets JavaScript,
 * cookie behavior, the ad-blocking extension and WebRTC, refreshes summaries, and may start
 * biometric enrollment through SettingsActivity. After every change it refreshes the current tab.
 */
package com.belvetia.firedown.phone.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import utils.UiUtils;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import androidx.fragment.app.FragmentActivity;

import gecko.GeckoRuntimeHolder;
import gecko.GeckoRuntimeProvider;
import gecko.GeckoTab;

import callbacks.IndexedCallback;

import androidx.core.os.BuildCompat;
import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.SettingsActivity;

import providers.TabManagerProvider;

import drawable.DrawableHelper;

import androidx.fragment.app.Fragment;

import helpers.BiometricHelper;

import launchers.ResultLauncher;

import androidx.navigation.NavController;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

import prefs.BasePreferenceFragment;
import prefs.PreferenceClickListener;

import results.ResultLauncherHolder;

import ui.Defaults;
import ui.HostActivity;

import utils.NavigationUtils;

public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, PreferenceClickListener {

    /**
     * Set in onAttach only when the host is a HostActivity; onCreate and onCreatePreferences need
     * it to be non-null.
     */
    public HostActivity activity;

    public NavController navController;

    public SwitchPreferenceCompat lockPref;

    public Preference dohPref;

    public Preference cookiesPref;

    public Preference searchEnginePref;

    public Preference downloadsLocationPref;

    /**
     * Set true only when canAuthenticate returns 0; any other code leaves it false.
     * onSharedPreferenceChanged reads it to decide whether turning the lock on must first open
     * enrollment.
     */
    public boolean biometricAvailable;


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HostActivity) {
            this.activity = (HostActivity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails with IllegalStateException when the host layout has no NavHostFragment at
        // nav_host_fragment.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (!(fragment instanceof NavHostFragment)) {
            throw new IllegalStateException("Activity " + this + " does not have a NavHostFragment");
        }
        navController = ((NavHostFragment) fragment).getNavController();
    }

    @Override
    public final void onCreatePreferences(String rootKey) {
        // findPreference returns null for a key missing from the XML, which is why most
        // preferences below are checked before use.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        PreferenceGroup preferenceScreen = preferenceManager.preferenceScreen;
        dohPref = preferenceScreen.findPreference("com.belvetia.firedown.preferences.browser.doh.pref");
        cookiesPref = preferenceScreen.findPreference("com.belvetia.firedown.preferences.browser.cookies");
        searchEnginePref = preferenceScreen.findPreference("com.belvetia.firedown.preferences.searchengine");
        downloadsLocationPref = preferenceScreen.findPreference("com.belvetia.firedown.preferences.downloads.location");
        lockPref = (SwitchPreferenceCompat) preferenceScreen.findPreference("com.belvetia.firedown.preferences.lock");
        Preference ratePref = preferenceScreen.findPreference("com.belvetia.firedown.preferences.rate");
        Preference clearPref = preferenceScreen.findPreference("com.belvetia.firedown.preferences.browser.clear");
        Preference aboutPref = preferenceScreen.findPreference("com.belvetia.firedown.preferences.about");
        Preference licensePref = preferenceScreen.findPreference("com.belvetia.firedown.preferences.license");
        Preference blockAdsPref = preferenceManager.preferenceScreen.findPreference("com.belvetia.firedown.preferences.browser.block.ads");
        Preference trackingPref = preferenceManager.preferenceScreen.findPreference("com.belvetia.firedown.preferences.browser.tracking");
        Preference passwordPref = preferenceManager.preferenceScreen.findPreference("com.belvetia.firedown.preferences.browser.password");
        SharedPreferences prefs = preferenceManager.getSharedPreferences();
        // When nothing is saved, the search engine summary shows a fixed engine name; the cookie
        // value falls back to Defaults.DEFAULT_VALUE.
        String searchEngineValue = prefs.getString("com.belvetia.firedown.preferences.searchengine", "DuckDuckGo");
        String cookiesValue = prefs.getString("com.belvetia.firedown.preferences.browser.cookies", Defaults.DEFAULT_VALUE);
        // The summaries are filled once here; later changes arrive through
        // onSharedPreferenceChanged, and the DoH summary is also read again in onResume.
        updateCookiesSummary(cookiesValue);
        updateDohSummary();
        if (dohPref != null) {
            // Every registered click goes to onPreferenceClick, which tells the preferences apart
            // only by key.
            dohPref.setOnPreferenceClickListener(this);
        }
        if (downloadsLocationPref != null) {
            downloadsLocationPref.setSummary(UiUtils.internalStorageSummary());
            downloadsLocationPref.setOnPreferenceClickListener(this);
        }
        if (lockPref != null) {
            lockPref.setOnPreferenceClickListener(this);
        }
        if (passwordPref != null) {
            passwordPref.setOnPreferenceClickListener(this);
        }
        if (trackingPref != null) {
            trackingPref.setOnPreferenceClickListener(this);
        }
        if (blockAdsPref != null) {
            blockAdsPref.setOnPreferenceClickListener(this);
        }
        if (clearPref != null) {
            clearPref.setOnPreferenceClickListener(this);
        }
        if (licensePref != null) {
            licensePref.setOnPreferenceClickListener(this);
        }
        if (aboutPref != null) {
            aboutPref.setOnPreferenceClickListener(this);
        }
        if (ratePref != null) {
            ratePref.setOnPreferenceClickListener(this);
        }
        if (searchEnginePref != null) {
            searchEnginePref.setSummary(searchEngineValue);
        }
        // Reads the theme's secondary text color, falling back to transparent if it is missing;
        // the TypedArray is recycled straight after the read.
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        int tintColor = array.getColor(0, Color.TRANSPARENT);
        array.recycle();
        tintPreferenceIcons(preferenceManager.preferenceScreen, tintColor);
        /*
         * Make sure that we got some biometric authentication method on the device.
         * 32783 asks for strong biometrics or the device credential; 0 means it can be used,
         * the listed error codes turn the lock off.
         */
        switch (BiometricHelper.from(activity).canAuthenticate(32783)){
            // Only 0 marks biometrics as usable. Codes not listed fall to default, which leaves
            // the flag false without touching the saved lock value.
            case 0:
                biometricAvailable = true;
                break;
            case -2:
            case -1:
            case 1:
            case 11:
            case 12:
            case 15:
                biometricAvailable = false;
                // Runs from onCreate, before onResume registers the listener, so this write does
                // not trigger onSharedPreferenceChanged.
                preferenceManager.getSharedPreferences().edit().putBoolean("com.belvetia.firedown.preferences.lock", false).apply();
                lockPref.setChecked(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Each branch navigates with the controller from onCreate; the lock, ads and other keys
        // with no branch do nothing here. The method returns false for every key.
        if(preference.getKey().equals("com.belvetia.firedown.preferences.browser.clear")){
            NavigationUtils.navigate(navController, R.id.action_settingsFragment_to_clearBrowsingDataDialogFragment);
        }else if(preference.getKey().equals("com.belvetia.firedown.preferences.about")){
            NavigationUtils.navigate(navController, R.id.aboutFragmentActionSettings);
        }else if(preference.getKey().equals("com.belvetia.firedown.preferences.license")){
            NavigationUtils.navigate(navController, R.id.licenseFragmentActionSettings);
        } else if (preference.getKey().equals("com.belvetia.firedown.preferences.downloads.location")) {
            NavigationUtils.navigate(navController, R.id.chooseLocationDialogFragment);
        } else if (preference.getKey().equals("com.belvetia.firedown.preferences.browser.doh.pref")) {
            NavigationUtils.navigate(navController, R.id.dohDialogFragment);
        } else if (preference.getKey().equals("com.belvetia.firedown.preferences.browser.tracking")) {
            int fragmentId;
            fragmentId = R.id.trackingBlockDialogFragment;
            NavigationUtils.navigate(navController, fragmentId);
        } else if (preference.getKey().equals("com.belvetia.firedown.preferences.browser.password")) {
            NavigationUtils.navigate(navController, R.id.passwordDialogFragment);
        } else if (preference.getKey().equals("com.belvetia.firedown.preferences.rate")){
            final String appPackageName = activity.getPackageName();
            // Opens the store listing for this package through a market URI; if no app handles it,
            // an error snackbar is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                P0(intent, null);
            } catch (ActivityNotFoundException e) {
                UiUtils.showSnackbar(activity,
                        activity.fragmentContainer,
                        R.string.store_not_found,
                        R.drawable.settings_item,
                        R.color.snackbar_error);
            }
        }
        return false;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        GeckoRuntimeHolder browserSession = GeckoRuntimeProvider.session;
        if ("com.belvetia.firedown.preferences.browser.block.javascript".equals(key)) {
            // The key stores "block", so its value is inverted: a stored true, also the default
            // when unset, gives setJavaScriptEnabled(false). The current tab is reloaded at once.
            boolean javascript = sharedPreferences.getBoolean(key, true);
            browserSession.runtime.getSettings().setJavaScriptEnabled(!javascript);
            GeckoTab currentTab = TabManagerProvider.tabManager.getCurrentTab();
            if (currentTab != null) {
                currentTab.reload();
            }
        } else if ("com.belvetia.firedown.preferences.browser.cookies".equals(key)) {
            String cookies = sharedPreferences.getString(key, Defaults.DEFAULT_VALUE);
            // GeckoView cookie behavior codes
            int retValue;
            // Example: "3" gives behavior 3 and the cookies_visited summary. Any other string,
            // such as an unknown or empty one, gives 4 and the non-trackers summary. Keep this
            // switch in step with updateCookiesSummary.
            switch (cookies) {
                case "1":
                    retValue = 1;
                    break;
                case "2":
                    retValue = 2;
                    break;
                case "3":
                    retValue = 3;
                    break;
                case "5":
                    retValue = 5;
                    break;
                default:
                    retValue = 4;
                    break;
            }
            browserSession.runtime.getSettings().getContentBlocking().setCookieBehavior(retValue);
            updateCookiesSummary(cookies);
        } else if ("com.belvetia.firedown.preferences.searchengine".equals(key)) {
            String searchEngineValue = sharedPreferences.getString(key, Defaults.DEFAULT_VALUE);
            if (searchEnginePref != null) {
                searchEnginePref.setSummary(searchEngineValue);
            }
        } else if ("com.belvetia.firedown.preferences.browser.block.ads".equals(key)) {
            // Enables or disables the extension with source USER. If the extension is not loaded
            // (null), the switch changes nothing in the runtime.
            boolean blockAds = sharedPreferences.getBoolean(key, true);
            if (blockAds) {
                if (browserSession.extension != null){
                    browserSession.runtime.getWebExtensionController().enable(browserSession.extension, WebExtensionController.EnableSource.USER);
                }
            } else {
                if (browserSession.extension != null){
                    browserSession.runtime.getWebExtensionController().disable(browserSession.extension, WebExtensionController.EnableSource.USER);
                }
            }
        }else if("com.belvetia.firedown.preferences.downloads.location".equals(key)){
            // 0 means internal storage; any other int shows the SD card summary.
            int storageType = sharedPreferences.getInt(key, 0);
            if(downloadsLocationPref != null){
                downloadsLocationPref.setSummary((storageType == 0) ? UiUtils.internalStorageSummary() : UiUtils.sdCardSummary());
            }
        }else if("com.belvetia.firedown.preferences.lock".equals(key)){
            boolean lock = sharedPreferences.getBoolean(key, false);
            // Acts only when the lock is turned on while no biometric is usable. API 30 and up
            // opens enrollment with the same 32783 authenticator mask; older versions open
            // security settings.
            if(!biometricAvailable && lock){
                Intent intent;
                if (BuildCompat.isAtLeastR()) {
                    intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                    intent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, 32783);
                } else {
                    intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                }
                startActivityResultBiometric(intent, sharedPreferences);
            }
        }else if("com.belvetia.firedown.preferences.browser.webrtc".equals(key)){
            // Sends {"webrtc": true} or {"webrtc": false} to the extension port. If no port is
            // connected the message is dropped, and a JSONException is ignored.
            boolean webrtc = sharedPreferences.getBoolean("com.belvetia.firedown.preferences.browser.webrtc", false);
            try {
                JSONObject object = new JSONObject();
                object.put("webrtc", webrtc);
                WebExtension.Port port = GeckoRuntimeHolder.port;
                if (port != null) {
                    port.postMessage(object);
                }
            } catch (JSONException e) {
            }
        }
        // Runs for every key, so a JavaScript change both reloads and refreshes the current tab.
        GeckoTab tabHandle = TabManagerProvider.tabManager.getCurrentTab();
        if(tabHandle != null)
            tabHandle.refresh();
    }

    /**
     * Launches only when hosted by SettingsActivity; in any other host the intent is dropped. The
     * callback, with index 8 and the preferences, is stored before launch so the result handler
     * can find it.
     */
    private void startActivityResultBiometric(Intent intent, SharedPreferences preferences){
        FragmentActivity baseActivity = getActivity();
        if(baseActivity instanceof SettingsActivity){
            ResultLauncherHolder holder = ((SettingsActivity) baseActivity).resultLauncherHolder;
            holder.callback = new IndexedCallback(8, this, preferences);
            ((ResultLauncher) holder.launcher).launch(intent);
        }
    }

    /**
     * Maps the stored cookie code to its label: "1", "2", "3" and "5" get their own strings, and
     * anything else gets the non-trackers label.
     */
    public final void updateCookiesSummary(String cookies) {
        if (cookiesPref != null) {
            switch (cookies) {
                case "1":
                    cookiesPref.setSummary(R.string.cookies_first_party);
                    break;
                case "2":
                    cookiesPref.setSummary(R.string.cookies_none);
                    break;
                case "3":
                    cookiesPref.setSummary(R.string.cookies_visited);
                    break;
                case "5":
                    cookiesPref.setSummary(R.string.cookies_isolate);
                    break;
                default:
                    cookiesPref.setSummary(R.string.cookies_non_trackers);
                    break;
            }
        }
    }

    /**
     * Shows the provider only while the DoH switch is on. Codes "0" to "5" pick a provider label;
     * any other code, or the switch off, shows doh_off.
     */
    public final void updateDohSummary() {
        if (dohPref != null) {
            SharedPreferences prefs = preferenceManager.preferenceScreen.getSharedPreferences();
            if (prefs.getBoolean("com.belvetia.firedown.preferences.browser.doh.switch", false)) {
                int summaryRes;
                switch (prefs.getString("com.belvetia.firedown.preferences.browser.doh", Defaults.DEFAULT_DOH)) {
                    case "0":
                        summaryRes = R.string.doh_cloudflare;
                        break;
                    case "1":
                        summaryRes = R.string.doh_google;
                        break;
                    case "2":
                        summaryRes = R.string.doh_quad9;
                        break;
                    case "3":
                        summaryRes = R.string.doh_nextdns;
                        break;
                    case "4":
                        summaryRes = R.string.doh_adguard;
                        break;
                    case "5":
                        summaryRes = R.string.doh_mullvad;
                        break;
                    default:
                        summaryRes = R.string.doh_off;
                        break;
                }
                dohPref.setSummary(summaryRes);
            } else {
                dohPref.setSummary(R.string.doh_off);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences prefs = preferenceManager.preferenceScreen.getSharedPreferences();
        if (prefs != null) {
            // Paired with the registration in onResume, so changes made while this screen is
            // paused are not applied to the runtime by this listener.
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateDohSummary();
        SharedPreferences prefs = preferenceManager.preferenceScreen.getSharedPreferences();
        if(prefs != null) {
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // These references are cleared with the fragment, as onCreatePreferences sets them only
        // when the fragment is created.
        dohPref = null;
        cookiesPref = null;
        searchEnginePref = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared on detach, so the activity and NavController are not used after the fragment
        // leaves its host.
        activity = null;
        navController = null;
    }

    /**
     * Walks the tree depth-first: a group passes the color to each child, and only leaves with an
     * icon get tinted. Icons on groups themselves are left as they are.
     */
    public static void tintPreferenceIcons(Preference preference, int color) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                tintPreferenceIcons(group.getPreference(i), color);
            }
        } else {
            Drawable drawable = preference.getIcon();
            if (drawable != null) {
                DrawableHelper.setTint(drawable, color);
            }
        }
    }
}
