/*
 * Forwards text or an address from an incoming share, view or text-selection intent to
 * PhoneActivity, then finishes at once without showing any UI. It first reduces the text to the
 * first web address it contains, or puts it into the search URL format of the current
 * SearchSettings when it has no allowed scheme. It then sends PhoneActivity either ACTION_SEND
 * with the result in EXTRA_TEXT or ACTION_APP_ERROR with no text. App.init runs only when the UI
 * mode service exists and the device is not in television mode.
 */
package com.belvetia.firedown;

import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import base.BaseActivity;

import helpers.IntentHelper;
import com.belvetia.firedown.phone.PhoneActivity;

import providers.SearchSettingsProvider;

import settings.SearchSettings;

import java.util.regex.Matcher;

import strings.StringUtils;
import strings.UriSchemes;

public class IntentActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchSettings config = SearchSettingsProvider.config;
        UiModeManager uiModeManager  = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager != null) {
            if(uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
                App.init();
            }
        }
        Intent myTarget = getIntent();
        IntentHelper.unparcel(myTarget.getExtras());
        String action = myTarget.getAction();
        String query = null;
        // The action picks the source: EXTRA_TEXT for a share, the data URI string for a view, or
        // the selected text on API 23 and up. Any other action leaves query null, which later ends
        // in ACTION_APP_ERROR.
        if (Intent.ACTION_SEND.equals(action)) {
            query = myTarget.getStringExtra(Intent.EXTRA_TEXT);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            query = myTarget.getDataString();
        } else if(Intent.ACTION_PROCESS_TEXT.equals(action) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            query = myTarget.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
        }
        if(!StringUtils.isNullOrEmpty(query)){
            if (!TextUtils.isEmpty(query) && !ContentResolver.SCHEME_CONTENT.equals(Uri.parse(query).getScheme())) {
                // When the text contains a web address, only the first match is kept, so the words
                // around it in shared text are dropped. A content address is kept whole.
                Matcher matcher = Patterns.WEB_URL.matcher(query);
                if (matcher.find()) {
                    query = matcher.group();
                }
            }
            // The scheme is read again from the possibly shortened query. A match with no scheme,
            // such as a bare host name, gives null here.
            String scheme = Uri.parse(query).getScheme();
            if(!StringUtils.isNullOrEmpty(query) && !UriSchemes.allowedSchemes.contains(scheme)
                    && !ContentResolver.SCHEME_CONTENT.equals(scheme)){
                // A query that is neither a web nor a content address is put into the search URL
                // format of the current config.
                query = String.format(config.getSearchUrlFormat(), Uri.encode(query));
            }
        }

        Intent nextIntent = new Intent(this, PhoneActivity.class);
        // Only an allowed scheme, or a content URI, is forwarded as text. A null, empty or
        // other-scheme query sends ACTION_APP_ERROR with no extra.
        if(TextUtils.isEmpty(query) || !UriSchemes.allowedSchemes.contains(Uri.parse(query).getScheme())){
            Uri data = query != null ? Uri.parse(query) : null;
            boolean valid = data != null && data.getScheme() != null && ContentResolver.SCHEME_CONTENT.equals(data.getScheme());
            if(!valid){
                nextIntent.setAction(Intent.ACTION_APP_ERROR);
            }else {
                nextIntent.putExtra(Intent.EXTRA_TEXT, query);
                nextIntent.setAction(Intent.ACTION_SEND);
            }
        }else {
            nextIntent.putExtra(Intent.EXTRA_TEXT, query);
            nextIntent.setAction(Intent.ACTION_SEND);
        }
        // SINGLE_TOP lets an existing PhoneActivity at the top of its task get the intent instead
        // of a new copy. NEW_TASK is set along with it.
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(nextIntent);
        // Finishing right after startActivity keeps this activity out of the back stack.
        finish();
    }

}
