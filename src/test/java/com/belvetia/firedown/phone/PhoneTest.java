package com.belvetia.firedown.phone;

import static android.content.Intent.ACTION_APP_ERROR;
import static android.content.Intent.ACTION_PROCESS_TEXT;
import static android.content.Intent.ACTION_SEND;
import static android.content.Intent.ACTION_VIEW;
import static android.content.Intent.EXTRA_PROCESS_TEXT;
import static android.content.Intent.EXTRA_TEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belvetia.firedown.IntentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import providers.SearchSettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    // What IntentActivity hands to PhoneActivity for an intent from another app.
    private static Intent forward(Intent intent) {
        IntentActivity activity = Robolectric.buildActivity(IntentActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        return next;
    }

    private static String search(String query) {
        return String.format(SearchSettingsProvider.config.getSearchUrlFormat(), query);
    }

    @Test
    public void sharedViewedAndSelectedTextReachPhoneActivity() {
        Intent shared = forward(new Intent(ACTION_SEND).putExtra(EXTRA_TEXT, "look at https://a.example/page now"));
        assertEquals(ACTION_SEND, shared.getAction());
        assertEquals(search("https://a.example/page"), shared.getStringExtra(EXTRA_TEXT));
        assertEquals(search("https://b.example/"),
                forward(new Intent(ACTION_VIEW, Uri.parse("https://b.example/"))).getStringExtra(EXTRA_TEXT));
        assertEquals(search("two words"),
                forward(new Intent(ACTION_PROCESS_TEXT).putExtra(EXTRA_PROCESS_TEXT, "two words")).getStringExtra(EXTRA_TEXT));
    }

    @Test
    public void nothingToOpenReachesPhoneActivityAsAnError() {
        Intent next = forward(new Intent(ACTION_SEND).putExtra(EXTRA_TEXT, ""));
        assertEquals(ACTION_APP_ERROR, next.getAction());
        assertFalse(next.hasExtra(EXTRA_TEXT));
    }
}
