package base;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

import gecko.GeckoTab;

public final class BackPressCallback extends OnBackPressedCallback {
    private final Fragment fragment;

    public BackPressCallback(int id, Fragment fragment) {
        super(true);
        if (id != 0)
            throw new IllegalArgumentException("Unknown callback " + id);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        GeckoTab tab = ((BrowserFragment) fragment).sessionManager.getCurrentTab();
        if (tab != null && tab.info.canGoBack && tab.session != null) {
            tab.session.goBack();
            return;
        }
        setEnabled(false);
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
