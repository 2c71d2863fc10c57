package com.belvetia.firedown.phone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.fragments.BrowserFragment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import models.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {

    private BrowserFragment browser;
    // Where the browser navigated, with what; the dialogs there belong to other screens.
    private final List<Integer> destinations = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();

    @Before
    public void setUp() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        browser = (BrowserFragment) ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_main)).getChildFragmentManager().getPrimaryNavigationFragment();
        browser.navController = new NavController(activity) {
            @Override
            public void navigate(int id, Bundle args) {
                destinations.add(id);
                arguments.add(args);
            }
        };
    }

    private <T> T item() {
        return arguments.get(arguments.size() - 1).getParcelable("com.mom.firedown.item.id");
    }

    @Test
    public void normalizeUrlKeepsAddressesAndSearchesTheRest() {
        assertEquals("http://example.com", browser.normalizeUrl("example.com"));
        assertEquals("https://Example.com/a", browser.normalizeUrl("HTTPS://Example.com/a"));
        assertEquals("about:blank", browser.normalizeUrl("about:blank"));
        assertEquals("https://duckduckgo.com/?q=cats", browser.normalizeUrl("cats"));
    }

    @Test
    public void openExternalAppBranches() {
        String app = ";package=com.belvetia.firedown;end";
        browser.openExternalApp("intent://scan/#Intent;scheme=zxing" + app);
        Intent intent = item();
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(intent.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals("com.belvetia.firedown", intent.getStringExtra("com.android.browser.application_id"));
        browser.openExternalApp("intent://x/#Intent;scheme=file" + app);
        browser.openExternalApp("intent:#Intent" + app);
        assertEquals(1, destinations.size());
        browser.openExternalApp("intent://scan/#Intent;scheme=zxing;package=org.missing;end");
        assertEquals("market://details?id=org.missing", this.<Intent>item().getDataString());
        browser.openExternalApp("intent://scan/#Intent;scheme=zxing;package=org.missing;"
                + "S.browser_fallback_url=https%3A%2F%2Fb.example%2F;end");
        assertEquals("https://b.example/", this.<Intent>item().getDataString());
        assertEquals((Integer) 2131427532, destinations.get(destinations.size() - 1));
    }

    @Test
    public void downloadResponseGivesNameSizeAndType() {
        browser.submitUrl("a.example");
        shadowOf(getMainLooper()).idle();
        GeckoSession session = browser.sessionManager.getCurrentTab().session;
        session.getContentDelegate().onExternalResponse(session, new WebResponse.Builder("https://a.example/f/x.bin")
                .addHeader("Content-Disposition", "attachment; filename=\"report.pdf\"")
                .addHeader("Content-Length", "1234").addHeader("Content-Type", "application/pdf")
                .body(new ByteArrayInputStream(new byte[0])).build());
        DownloadItem item = item();
        assertEquals("report.pdf", item.name);
        assertEquals(1234, item.size);
        assertEquals("application/pdf", item.mimeType);
        assertEquals(2, item.type);
        assertEquals("http://a.example", item.originUrl);
        session.getContentDelegate().onExternalResponse(session, new WebResponse.Builder("https://a.example/f/x.bin")
                .addHeader("Content-Length", "many").build());
        item = item();
        assertEquals("x.bin", item.name);
        assertEquals(0, item.size);
        assertEquals(1, item.type);
        assertEquals((Integer) 2131427531, destinations.get(destinations.size() - 1));
    }
}
