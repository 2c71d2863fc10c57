/*
 * Base class for login screens. onCreate caches the arguments and the subclass's nav controller,
 * and onCreateView is routed to a two-argument abstract form. prepareView gives the RecyclerView a
 * LinearLayoutManager once a subclass has set recyclerView.
 */
package logins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fragments.ViewLifecycle;

public abstract class BaseLoginFragment extends Fragment {
    public NavController navHost;

    public RecyclerView recyclerView;

    public Bundle arguments;

    public abstract NavController resolveNavController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, while navHost is resolved only after it.
        arguments = getArguments();
        super.onCreate(savedInstanceState);
        navHost = resolveNavController();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final, so subclasses implement the two-argument form instead; savedInstanceState is not
        // passed on.
        return onCreateView(inflater, container);
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public final void prepareView() {
        if (recyclerView != null)
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final ViewLifecycle getViewLifecycle() {
        // getViewLifecycleOwner throws if called when the fragment has no view.
        return new ViewLifecycle(getViewLifecycleOwner());
    }
}
