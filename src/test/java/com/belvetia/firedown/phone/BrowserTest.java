package com.belvetia.firedown.phone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.BrowserFragment;

import gecko.GeckoTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private PhoneActivity activity;
    private BrowserFragment browser;

    // The app as the launcher starts it: PhoneActivity with the browser screen as its first destination.
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_main);
        browser = (BrowserFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    // Types into the address field and presses ENTER, as the keyboard does.
    private void type(String text) {
        browser.urlEditText.requestFocus();
        browser.urlEditText.setText(text);
        browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        browser.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void typedAddressLoadsAndToolbarShowsIt() {
        assertEquals(2, browser.toolbarMode);
        type("example.com");
        GeckoTab tab = browser.sessionManager.getCurrentTab();
        assertEquals("http://example.com", tab.info.getUrl());
        assertSame(tab.session, browser.geckoView.getSession());
        assertEquals("http://example.com", browser.urlEditText.getText().toString());
        assertEquals(4, browser.toolbarMode);
    }
}
