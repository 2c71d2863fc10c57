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
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.preference.SwitchPreferenceCompat;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.SettingsFragment;
import com.belvetia.firedown.settings.LoginEditFragment;
import com.belvetia.firedown.settings.LoginsExceptionsFragment;
import com.belvetia.firedown.settings.LoginsFragment;
import com.belvetia.firedown.settings.PasswordFragment;

import dao.LoginsDao;

import data.LoginsRepositoryHolder;

import entities.LoginEntry;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import v4.LoginsCallable;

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

    private static void click(PreferenceFragmentCompat fragment, String key) {
        fragment.findPreference(P + key).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static LoginsDao dao() {
        return LoginsRepositoryHolder.instance.database.loginsDao();
    }

    private static LoginEntry login(int id, String user, String password, boolean exception, long date) throws Exception {
        LoginEntry login = new LoginEntry();
        login.id = id;
        login.url = "https://site" + id + ".example/login";
        login.username = user;
        login.password = password;
        login.neverSave = exception;
        login.date = date;
        CompletableFuture.runAsync(() -> dao().insert(login)).get();
        return login;
    }

    private static List<LoginEntry> stored(int exception) throws Exception {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM logins WHERE file_exception = ? ORDER BY uid", 1);
        query.bindLong(1, exception);
        return CompletableFuture.supplyAsync(() -> new LoginsCallable(dao(), query, 0).call()).get();
    }

    // Settings > Passwords > Saved logins (or Exceptions), with no device security set up.
    private RecyclerView openLogins(String list) throws Exception {
        authenticator(false);
        click((SettingsFragment) open(), "browser.password");
        click((PasswordFragment) top(), "browser.password." + list);
        RecyclerView rows = top().getView().findViewById(R.id.lists);
        return rows;
    }

    private static void tap(RecyclerView rows, int position) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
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

    @Test
    public void savedLoginsListNewestFirstAndOpenOne() throws Exception {
        login(1, "ann", "a1", false, 100);
        login(2, "bob", "b2", false, 200);
        login(3, null, null, true, 300);
        RecyclerView rows = openLogins("list");
        await(() -> rows.getAdapter().getItemCount() == 2);
        tap(rows, 0);
        LoginEditFragment edit = (LoginEditFragment) top();
        assertEquals("bob", edit.usernameInput.getText().toString());
        assertEquals("site2.example", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void exceptionsListTapRemovesException() throws Exception {
        login(1, "ann", "a1", false, 100);
        login(3, null, null, true, 300);
        login(4, null, null, true, 400);
        RecyclerView rows = openLogins("exception");
        assertTrue(top() instanceof LoginsExceptionsFragment);
        await(() -> rows.getAdapter().getItemCount() == 2);
        tap(rows, 0);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, stored(1).size());
        assertEquals(3, stored(1).get(0).id);
        assertEquals(1, stored(0).size());
    }

    @Test
    public void editLoginNeedsPasswordThenSaves() throws Exception {
        login(1, "ann", "a1", false, 100);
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
        await(() -> top() instanceof LoginsFragment);
        await(() -> {
            try {
                return "secret".equals(stored(0).get(0).password) && "anna".equals(stored(0).get(0).username);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void deleteLoginAfterConfirming() throws Exception {
        login(1, "ann", "a1", false, 100);
        login(2, "bob", "b2", false, 200);
        RecyclerView rows = openLogins("list");
        await(() -> rows.getAdapter().getItemCount() == 2);
        tap(rows, 1);
        ((LoginEditFragment) top()).deleteButton.performClick();
        shadowOf(getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> top() instanceof LoginsFragment && ((LoginsFragment) top()).adapter.getItemCount() == 1);
        assertEquals(2, stored(0).get(0).id);
    }
}
