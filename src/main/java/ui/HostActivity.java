package ui;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

/** The activity base of the screens: it hosts their navigation graph. */
public class HostActivity extends BaseActivity {

    // Set by the subclass once its layout is inflated.
    public FragmentContainerView fragmentContainer;

    // The content root, an anchor for notices.
    public View contentView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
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

    // Issue 7 adds handleSendIntent(Intent) here, with onNewIntent handing on to it.
}
