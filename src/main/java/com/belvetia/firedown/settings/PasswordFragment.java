/*
 * Settings screen for saved passwords and password exceptions. onAttach keeps the hosting
 * HostActivity, which onCreate needs to reach the NavController and set the secure window flag,
 * and which createPreferences needs for the authentication probe and the theme colour.
 * createPreferences probes once whether device authentication is available and stores the answer
 * in securityEnabled. It also builds the authenticator and routes clicks on the two preference
 * keys to onPreferenceClick. Opening the saved password list shows an authentication prompt when
 * securityEnabled is true; otherwise both entries navigate straight to their destinations.
 */
package com.belvetia.firedown.settings;

import prefs.BasePreferenceFragment;
import prefs.PreferenceClickListener;

import utils.NavigationUtils;

import H4.AuthCallback;

import drawable.DrawableHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.belvetia.firedown.R;

import androidx.fragment.app.Fragment;
import o0.PasswordAuthenticator;

import s.AuthBuilder;

import u4.AppHolder;
import ui.HostActivity;

import helpers.BiometricHelper;

import androidx.navigation.NavController;

public class PasswordFragment extends BasePreferenceFragment implements PreferenceClickListener {

    public HostActivity activity;

    public PasswordAuthenticator authenticator;

    public NavController navController;

    /**
     * True only after createPreferences got a 0 result from canAuthenticate; onPreferenceClick
     * reads it to choose between prompting and navigating directly.
     */
    public boolean securityEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigation goes through the activity's nav host, not this fragment's parent, so the
        // activity layout must hold a NavHostFragment with this id or creation fails here with an
        // exception.
        Fragment navHostFragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if(!(navHostFragment instanceof NavHostFragment))
            throw new IllegalStateException("Activity " + this
                    + " does not have a NavHostFragment");
        navController = ((NavHostFragment) navHostFragment).getNavController();
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // this screen is open; the flag is set on the activity's window, not on the fragment's
        // view.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts other than HostActivity leave activity null, and onCreate and createPreferences
        // use it without a check, so this fragment must be hosted by a HostActivity.
        if (context instanceof HostActivity)
            this.activity = (HostActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to the activity or its navigation
        // graph; both are set again on the next attach and create.
        activity = null;
        navController = null;
    }

    @Override
    public void createPreferences(String key) {
        setPreferencesFromResource(R.xml.preferences_password, key);

        // 32783: device credential or strong biometric authenticators
        int mode = BiometricHelper.from(activity).canAuthenticate(32783);

        // A result of 0 turns the prompt on and each listed non-zero code turns it off; any other
        // value leaves securityEnabled unchanged, which is false on a new instance.
        switch (mode){
            case 0:
                securityEnabled = true;
                break;
            case -2:
                //Fallthrough
            case -1:
                //Fallthrough
            case 1:
                //Fallthrough
            case 11:
                //Fallthrough
            case 12:
                //Fallthrough
            case 15:
                securityEnabled = false;
        }

        // Built on each createPreferences call with the shared task executor; onPreferenceClick
        // calls authenticate on it.
        authenticator = new PasswordAuthenticator(this, AppHolder.getInstance().provideTaskExecutor(),
                new AuthCallback(this, 2));


        Preference passwordListPreference = getPreferenceScreen().findPreference("com.belvetia.firedown.preferences.browser.password.list");
        Preference passwordExceptionPreference = getPreferenceScreen().findPreference("com.belvetia.firedown.preferences.browser.password.exception");

        // The null checks let the XML omit either entry; a missing entry just gets no click
        // handling.
        if (passwordListPreference != null)
            passwordListPreference.setOnPreferenceClickListener(this);

        if (passwordExceptionPreference != null)
            passwordExceptionPreference.setOnPreferenceClickListener(this);

        // Reads the theme's secondary text colour, with 0 as the fallback if the attribute is
        // unset; the TypedArray is recycled at once and must not be read afterwards.
        TypedArray attributes = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        int secondaryTextColor = attributes.getColor(0, 0);
        attributes.recycle();

        tintPreferenceIcons(getPreferenceScreen(), secondaryTextColor);

    }

    /**
     * Walks the tree depth-first: groups are only descended into, and only leaf preferences with
     * an icon are tinted. For a screen holding one category with two entries, the calls go screen,
     * category, then each entry.
     */
    public static void tintPreferenceIcons(Preference preference, int color) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                Preference child = group.getPreference(i);
                tintPreferenceIcons(child, color);
            }
        } else {
            Drawable icon = preference.getIcon();
            if (icon != null) {
                DrawableHelper.setTint(icon, color);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The prompt uses the same security mode value that createPreferences probed, and it
        // cannot be cancelled.
        if(preference.getKey().equals("com.belvetia.firedown.preferences.browser.password.list")){
            if(securityEnabled){
                authenticator.authenticate(new AuthBuilder()
                        .setTitle(getString(R.string.privacy_password_category_saved_password_title))
                        .setSecurityMode(32783)
                        .setCancellable(false)
                        .build());
            }else {
                NavigationUtils.navigate(navController, R.id.password_navigation);
            }
        }else if(preference.getKey().equals("com.belvetia.firedown.preferences.browser.password.exception")){
            NavigationUtils.navigate(navController, R.id.password_exceptions_navigation);
        }
        // Returning false marks the click as not handled, so the default Preference click handling
        // still runs after this.
        return false;
    }



}
