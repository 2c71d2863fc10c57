/*
 * Exercises the settings screens under Robolectric: the main preference list, the saved logins and
 * exceptions lists, the login editor, the about and licence pages, the lock and enrolment flows,
 * and the vault screen. open starts SettingsActivity, and top returns whichever fragment is
 * primary inside the nav host. Each click helper idles the main looper afterwards so that
 * navigation and dialogs settle before the next lookup. Logins are written and read through the
 * Room DAO on a background thread joined by the test, while preferences are read straight from the
 * default SharedPreferences, so a test can compare what the screen shows with what was stored.
 * Biometric availability is set on the shadow manager before a screen is opened, because the tests
 * expect screens to read it at that point.
 */
package com.belvetia.firedown.phone;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.SettingsFragment;
import com.belvetia.firedown.settings.LoginEditFragment;
import com.belvetia.firedown.settings.LoginsExceptionsFragment;
import com.belvetia.firedown.settings.LoginsFragment;
import com.belvetia.firedown.settings.PasswordFragment;
import com.belvetia.firedown.settings.ui.EditPreference;
import com.belvetia.firedown.ui.dialogs.EnrollDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import dao.LoginsDao;
import data.LoginsRepositoryHolder;
import entities.LoginEntry;
import gecko.GeckoRuntimeHolder;
import gecko.GeckoRuntimeProvider;
import gecko.GeckoTab;
import models.TabInfo;
import providers.TabManagerProvider;
import v4.LoginsCallable;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.StorageController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Prefix shared by every preference key. The helpers take the key without this prefix.
     */
    private static final String P = "com.belvetia.firedown.preferences.";

    /**
     * Assigned by open and used by top, host and the assertions, so every test must call open
     * before using them.
     */
    private SettingsActivity activity;

    /**
     * Builds and sets up a new SettingsActivity, lets it settle, and returns the first screen
     * shown.
     */
    private Fragment open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return top();
    }

    /**
     * Idles first so that a navigation just triggered is committed, then returns the nav host's
     * primary navigation fragment, which is the screen currently shown.
     */
    private Fragment top() {
        idle();
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /**
     * Sets whether the shadow BiometricManager reports that the device can authenticate.
     */
    private static void authenticator(boolean usable) {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(usable);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks the preference with the prefixed key, then idles so that any navigation or dialog it
     * starts is in place. An unknown key makes findPreference return null, and the click then
     * throws a NullPointerException.
     */
    private static void click(PreferenceFragmentCompat fragment, String key) {
        fragment.findPreference(P + key).performClick();
        idle();
    }

    /**
     * Idles, then returns the latest dialog shown in the process. If the last click opened no
     * dialog, this may be an earlier step's dialog.
     */
    private static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Selects a row in the latest dialog's list by position, passing the same position as the item
     * id.
     */
    private static void pick(int row) {
        dialog().getListView().performItemClick(null, row, row);
        idle();
    }

    /**
     * Polls up to 500 times, about five seconds, idling the main looper and sleeping 10 ms between
     * checks, then asserts so that a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static LoginsDao dao() {
        return LoginsRepositoryHolder.instance.database.loginsDao();
    }

    private static void login(int id, String user) {
        LoginEntry login = new LoginEntry();
        login.id = id;
        login.url = "https://site" + id + ".example/login";
        login.username = user;
        login.password = user == null ? null : user + id;
        login.neverSave = user == null;
        login.date = id;
        CompletableFuture.runAsync(() -> dao().insert(login)).join();
    }

    /**
     * Reads the logins rows whose file_exception equals the argument, in uid order, through
     * LoginsCallable on a background thread. The tests use 1 to read exceptions and 0 to read
     * saved logins.
     */
    private static List<LoginEntry> stored(int exception) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM logins WHERE file_exception = ? ORDER BY uid", 1);
        query.bindLong(1, exception);
        return CompletableFuture.supplyAsync(() -> new LoginsCallable(dao(), query, 0).call()).join();
    }

    /**
     * Turns the authenticator off so that the list opens without a biometric prompt. It then walks
     * from settings to passwords to the chosen list, either list or exception, and returns that
     * screen's RecyclerView.
     */
    private RecyclerView openLogins(String list) {
        authenticator(false);
        click((SettingsFragment) open(), "browser.password");
        click((PasswordFragment) top(), "browser.password." + list);
        return top().getView().findViewById(R.id.lists);
    }

    /**
     * A RecyclerView has no size under Robolectric, so it is measured and laid out at 1000 by 2000
     * to bind its view holders. Without this step, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView layOut(RecyclerView rows) {
        idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /**
     * Lays the rows out, clicks the item view at the adapter position, and idles so that the
     * resulting navigation completes.
     */
    private static void tap(RecyclerView rows, int position) {
        layOut(rows).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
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

    @Test
    public void savedLoginsListNewestFirstAndOpenOne() throws InterruptedException {
        login(1, "ann");
        login(2, "bob");
        login(3, null);
        RecyclerView rows = openLogins("list");
        await(() -> rows.getAdapter().getItemCount() == 2);
        tap(rows, 0);
        LoginEditFragment edit = (LoginEditFragment) top();
        assertEquals("bob", edit.usernameInput.getText().toString());
        assertEquals("https://site2.example/login", activity.getSupportActionBar().getTitle().toString());
        edit.editButton.performClick();
        edit.usernameInput.setText("x");
        // Pressing back while editing leaves edit mode and drops the typed username, so bob is
        // kept. A second back returns to the list.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(edit.editing);
        assertEquals("bob", edit.login.username);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(top() instanceof LoginsFragment);
    }

    @Test
    public void exceptionsListTapRemovesException() throws InterruptedException {
        login(1, "ann");
        login(3, null);
        login(4, null);
        RecyclerView rows = openLogins("exception");
        assertTrue(top() instanceof LoginsExceptionsFragment);
        assertEquals("Exceptions", activity.getSupportActionBar().getTitle().toString());
        await(() -> rows.getAdapter().getItemCount() == 2);
        tap(rows, 0);
        // Tapping removes id 4 from the table entirely: id 3 remains the only exception, and ann
        // is still the only saved login.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, stored(1).size());
        assertEquals(3, stored(1).get(0).id);
        assertEquals(1, stored(0).size());
    }

    @Test
    public void editLoginNeedsPasswordThenSaves() throws InterruptedException {
        login(1, "ann");
        RecyclerView rows = openLogins("list");
        await(() -> rows.getAdapter().getItemCount() == 1);
        tap(rows, 0);
        LoginEditFragment edit = (LoginEditFragment) top();
        edit.editButton.performClick();
        assertTrue(edit.passwordInput.isEnabled());
        edit.passwordInput.setText("");
        assertFalse(edit.editButton.isEnabled());
        edit.usernameInput.setText("anna");
        edit.passwordInput.setText("secret");
        assertTrue(edit.editButton.isEnabled());
        edit.editButton.performClick();
        // Saving returns to the list titled Saved logins. The new username and password reach the
        // table afterwards, so the test waits for them.
        await(() -> top() instanceof LoginsFragment);
        assertEquals("Saved logins", activity.getSupportActionBar().getTitle().toString());
        await(() -> "secret".equals(stored(0).get(0).password) && "anna".equals(stored(0).get(0).username));
    }

    @Test
    public void deleteLoginAfterConfirming() throws InterruptedException {
        login(1, "ann");
        login(2, "bob");
        RecyclerView rows = openLogins("list");
        await(() -> rows.getAdapter().getItemCount() == 2);
        tap(rows, 1);
        ((LoginEditFragment) top()).deleteButton.performClick();
        idle();
        dialog().getButton(BUTTON_POSITIVE).performClick();
        await(() -> top() instanceof LoginsFragment && ((LoginsFragment) top()).adapter.getItemCount() == 1);
        assertEquals(2, stored(0).get(0).id);
    }

    @Test
    public void clearDataAboutLicenceAndRate() {
        SettingsFragment fragment = (SettingsFragment) open();
        click(fragment, "browser.clear");
        // The clear-data warning does not mention history. Confirming it asks the runtime's
        // storage controller to clear everything with the ALL flags.
        assertFalse(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("history"));
        dialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(GeckoRuntimeProvider.INSTANCE.runtime.getStorageController().cleared.contains("all " + StorageController.ClearFlags.ALL));
        assertEquals("Browser", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        int[] texts = {R.string.about_text, R.string.license_text};
        String[] keys = {"about", "license"};
        // The about and licence pages show their text as the first child view. Each page is popped
        // off the back stack before the next preference is clicked.
        for (int i = 0; i < 2; i++) {
            click(fragment, keys[i]);
            assertEquals(activity.getString(texts[i]), ((TextView) ((ViewGroup) top().getView()).getChildAt(0)).getText().toString());
            host().getNavController().popBackStack();
        }
        idle();
        ((ListPreference) fragment.findPreference(P + "browser.cookies")).setValue("2");
        assertEquals(activity.getString(R.string.cookies_none), fragment.findPreference(P + "browser.cookies").getSummary().toString());
        // Rate first opens a market details link. With checkActivities on, no activity resolves
        // that link, so the second click shows a Snackbar instead.
        click(fragment, "rate");
        assertEquals("market://details?id=com.belvetia.firedown", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(fragment, "rate");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof Snackbar.SnackbarLayout);
    }

    @Test
    public void downloadLocationDohAndTrackingDialogsStoreAndApply() {
        prefs().edit().putInt(P + "downloads.location", 1).commit();
        SettingsFragment fragment = (SettingsFragment) open();
        click(fragment, "downloads.location");
        assertFalse(dialog().getListView().getAdapter().isEnabled(1));
        pick(0);
        dialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, prefs().getInt(P + "downloads.location", -1));
        assertEquals(activity.getString(R.string.location_summary_internal), fragment.downloadsLocationPref.getSummary().toString());
        GeckoRuntimeSettings settings = GeckoRuntimeProvider.INSTANCE.runtime.getSettings();
        // DoH row 2 stores the value 1 and sets the runtime to TRR-first mode with the asserted
        // resolver address and summary.
        click(fragment, "browser.doh.pref");
        pick(2);
        assertEquals("1", prefs().getString(P + "browser.doh", null));
        assertEquals(GeckoRuntimeSettings.TRR_MODE_FIRST, settings.getTrustedRecursiveResolverMode());
        assertEquals("https://dns.google/dns-query", settings.getTrustedRecursiveResolverUri());
        assertEquals(activity.getString(R.string.doh_google), fragment.dohPref.getSummary().toString());
        // Tracking row 2 sets both the protection level and the anti-tracking categories to
        // strict.
        click(fragment, "browser.tracking");
        pick(2);
        assertEquals(ContentBlocking.EtpLevel.STRICT, settings.getContentBlocking().getEnhancedTrackingProtectionLevel());
        assertEquals(ContentBlocking.AntiTracking.STRICT, settings.getContentBlocking().getAntiTrackingCategories());
    }

    @Test
    public void changedPreferencesReachRuntimeExtensionAndTab() {
        GeckoRuntimeHolder holder = GeckoRuntimeProvider.INSTANCE;
        idle();
        // The start applied the stored defaults: JavaScript blocked, cookies 4, the extension installed and connected.
        assertFalse(holder.runtime.getSettings().getJavaScriptEnabled());
        assertEquals(4, holder.runtime.getSettings().getContentBlocking().getCookieBehavior());
        assertNotNull(GeckoRuntimeHolder.port);
        // A tab is opened, loaded and made current before settings open, so that the preference
        // changes have a session to reach.
        GeckoTab tab = new GeckoTab(new TabInfo());
        tab.getSession().open(holder.runtime);
        int[] starts = {0};
        tab.session.setProgressDelegate(new GeckoSession.ProgressDelegate() {
            public void onPageStart(GeckoSession session, String url) {
                starts[0]++;
            }
        });
        tab.session.loadUri("https://a.example/");
        TabManagerProvider.tabManager.addTab(tab);
        TabManagerProvider.tabManager.selectTab(tab);
        SettingsFragment fragment = (SettingsFragment) open();
        ((SwitchPreferenceCompat) fragment.findPreference(P + "browser.block.javascript")).setChecked(false);
        ((SwitchPreferenceCompat) fragment.findPreference(P + "browser.block.ads")).setChecked(false);
        ((SwitchPreferenceCompat) fragment.findPreference(P + "browser.webrtc")).setChecked(true);
        ((ListPreference) fragment.findPreference(P + "searchengine")).setValue("Google");
        ((ListPreference) fragment.findPreference(P + "browser.cookies")).setValue("5");
        idle();
        assertTrue(holder.runtime.getSettings().getJavaScriptEnabled());
        // The first page start comes from the initial load, and the second from the reload that
        // the JavaScript change triggers.
        assertEquals(2, starts[0]);
        // Turning ad blocking off disables the first installed web extension, and turning WebRTC
        // on posts the JSON shown to the extension port.
        holder.runtime.getWebExtensionController().list().accept(list -> assertFalse(list.get(0).metaData.enabled));
        assertEquals("{\"webrtc\":true}", GeckoRuntimeHolder.port.posted.get(0).toString());
        assertEquals("Google", fragment.searchEnginePref.getSummary().toString());
        // Cookie value 5 becomes the runtime cookie behaviour 5 and shows the isolate summary.
        assertEquals(5, holder.runtime.getSettings().getContentBlocking().getCookieBehavior());
        assertEquals(activity.getString(R.string.cookies_isolate), fragment.cookiesPref.getSummary().toString());
    }

    @Test
    public void lockWithoutAuthenticatorAsksToEnrolThenStaysOff() {
        authenticator(false);
        SettingsFragment fragment = (SettingsFragment) open();
        fragment.lockPref.setChecked(true);
        idle();
        Intent enrol = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, enrol.getAction());
        shadowOf(activity).receiveResult(enrol, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(fragment.lockPref.isChecked());
        assertFalse(prefs().getBoolean(P + "lock", true));
    }

    @Test
    public void savedLoginsAskForAuthenticationWhenSecured() {
        authenticator(true);
        click((SettingsFragment) open(), "browser.password");
        PasswordFragment passwords = (PasswordFragment) top();
        click(passwords, "browser.password.list");
        assertTrue(top() instanceof PasswordFragment);
        assertNotNull(passwords.getChildFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }

    @Test
    public void enrolDialogOpensSecuritySetUp() {
        open();
        new EnrollDialogFragment().show(activity.getSupportFragmentManager(), null);
        dialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void editPreferenceStoresNonEmptyText() {
        SettingsFragment fragment = (SettingsFragment) open();
        EditPreference preference = new EditPreference(activity);
        preference.setKey(P + "rename");
        preference.setLayoutResource(R.layout.preference_edit);
        preference.setOrder(-1);
        fragment.getPreferenceScreen().addPreference(preference);
        layOut(fragment.getListView());
        TextInputLayout layout = preference.inputLayout;
        TextView edit = layout.getEditText();
        assertEquals(activity.getString(R.string.prefs_rename_default), edit.getText().toString());
        edit.setText(" ");
        assertNotNull(layout.getError());
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        edit.setText("Files");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // Text confirmed with Done is stored and becomes the preference summary.
        assertEquals("Files", prefs().getString(P + "rename", null));
        assertEquals("Files", preference.getSummary().toString());
    }

    @Test
    public void vaultOpens() {
        VaultActivity vault = Robolectric.buildActivity(VaultActivity.class).setup().get();
        ViewGroup content = vault.findViewById(android.R.id.content);
        assertEquals(vault.getString(R.string.vault_empty), ((TextView) content.getChildAt(0)).getText().toString());
        prefs().edit().putBoolean(P + "lock", true).commit();
        vault = Robolectric.buildActivity(VaultActivity.class).setup().get();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "");
        idle();
        assertTrue(vault.isFinishing());
    }
}
