/*
 * Base activity that records the root content view and exposes its action bar and fragment
 * manager. A new ACTION_SEND intent opens the shared text as a new, selected tab in the shared
 * TabManager.
 */
package ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

import gecko.GeckoTab;

import models.TabInfo;

import providers.TabManagerProvider;

import tabs.TabManager;

public class HostActivity extends BaseActivity {
    public FragmentContainerView fragmentContainer;

    public View contentView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after each setContentView, so contentView follows layout changes.
        contentView = findViewById(android.R.id.content);
    }

    public final ActionBar getTitleBar() {
        return getSupportActionBar();
    }

    public final FragmentManager getFragments() {
        return getSupportFragmentManager();
    }

    public final FragmentManager j() {
        return getSupportFragmentManager();
    }

    public void handleSendIntent(Intent intent) {
        String url = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Null or empty EXTRA_TEXT is ignored. Otherwise the text becomes the url as given,
        // without validation.
        if (TextUtils.isEmpty(url))
            return;
        TabInfo info = new TabInfo();
        info.url = url;
        GeckoTab tab = new GeckoTab(info);
        TabManager tabManager = TabManagerProvider.INSTANCE;
        tabManager.addTab(tab);
        tabManager.selectTab(tab);
        tabManager.notifyTabsChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        setIntent(intent);
        if (Intent.ACTION_SEND.equals(intent.getAction()))
            handleSendIntent(intent);
    }
}
