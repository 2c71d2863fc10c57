/*
 * Links a BrowserFragment's lifecycle to shared browser state. It registers the fragment as the
 * current GeckoDelegates fragment on create, clears the paused flag on resume, captures a
 * thumbnail of the open current tab and sets paused on pause, and unregisters on destroy.
 */
package observers;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

import gecko.GeckoDelegates;
import gecko.GeckoTab;

public final class ViewLifecycleObserver implements DefaultLifecycleObserver {
    private final BrowserFragment fragment;

    public ViewLifecycleObserver(BrowserFragment fragment, int id) {
        // Only id 1 is accepted; any other value throws at construction.
        if (id != 1)
            throw new IllegalArgumentException("Unknown observer " + id);
        this.fragment = fragment;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        GeckoDelegates.fragment = fragment;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        fragment.paused = false;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        GeckoTab tab = fragment.sessionManager.getCurrentTab();
        // The thumbnail is skipped when there is no tab, no session or a closed session; paused is
        // still set afterwards in every case.
        if (tab != null && tab.session != null && tab.session.isOpen())
            fragment.captureThumbnail(tab);
        fragment.paused = true;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Clears the shared reference only if it still points at this fragment, so a newer
        // fragment registered since then is left in place.
        if (GeckoDelegates.fragment == fragment)
            GeckoDelegates.fragment = null;
    }
}
