/*
 * Pushes each new list of login entries into a settings screen's list adapter and shows that
 * screen's empty view only when the list has no entries. The id picks which concrete fragment type
 * the shared BaseLoginFragment is cast to, so one observer class serves both the logins list and
 * the logins exceptions list.
 */
package logins;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.belvetia.firedown.settings.LoginsExceptionsFragment;
import com.belvetia.firedown.settings.LoginsFragment;

import entities.LoginEntry;

import java.util.List;

import widgets.LoginsAdapter;

public class LoginsObserver implements Observer<List<LoginEntry>> {
    public final BaseLoginFragment fragment;

    public final ViewGroup container;

    public final int id;

    public LoginsObserver(BaseLoginFragment fragment, ViewGroup container, int id) {
        this.fragment = fragment;
        this.container = container;
        this.id = id;
    }

    @Override
    public void onChanged(List<LoginEntry> logins) {
        LoginsAdapter adapter;
        View emptyView;
        // id 0 requires a LoginsExceptionsFragment and any other id requires a LoginsFragment; a
        // mismatched pair throws ClassCastException on the first change.
        if (id == 0) {
            adapter = ((LoginsExceptionsFragment) fragment).adapter;
            emptyView = ((LoginsExceptionsFragment) fragment).emptyView;
        } else {
            adapter = ((LoginsFragment) fragment).adapter;
            emptyView = ((LoginsFragment) fragment).emptyView;
        }
        adapter.submitList(logins);
        // Example: an empty list makes the empty view VISIBLE, while a list of three entries sets
        // it to GONE so it takes no layout space.
        emptyView.setVisibility(logins.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
