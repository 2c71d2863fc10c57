package base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.ui.LCEERecyclerView;

import utils.NavigationUtils;

/**
 * A list screen whose rows can be selected. Selection mode lasts while rows are selected or the
 * subclass's action mode is open; the action mode's title counts the selected rows.
 */
public class SelectionFragment extends Fragment {

    // Set in onAttach; null for a host that is no AppCompatActivity.
    public AppCompatActivity activity;

    public LCEERecyclerView mRecyclerContainer;

    public RecyclerView recyclerView;

    // Set in onCreate; null outside a navigation graph.
    public NavController navController;

    public boolean selectionMode;

    public ActionMode actionMode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity)
            activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavigationUtils.findNavController(this);
    }

    /** Lays the rows out in a column; the empty state shows until the adapter has rows. */
    public void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        mRecyclerContainer.setEmpty(adapter == null || adapter.getItemCount() == 0);
    }

    public void OnSelectionCountChanged(int count) {
        if (count == 0) {
            if (actionMode != null)
                actionMode.finish();
            selectionMode = false;
        } else {
            selectionMode = true;
            if (actionMode != null)
                actionMode.setTitle(String.format(getString(R.string.tab_archive_selected), count));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
