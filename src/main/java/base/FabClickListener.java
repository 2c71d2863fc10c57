package base;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belvetia.firedown.phone.DownloadsActivity;
import com.belvetia.firedown.phone.fragments.BrowserFragment;

public final class FabClickListener implements View.OnClickListener {
    private final Fragment fragment;
    private final int id;

    public FabClickListener(Fragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (id == 2) {
            BrowserFragment browser = (BrowserFragment) fragment;
            browser.activityLauncher.a(new Intent(browser.hostActivity, DownloadsActivity.class));
        }
    }
}
