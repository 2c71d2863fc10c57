/*
 * Shows either bookmarks or history as two-line rows of title and URL, choosing the source by
 * whether the activity is a BookmarkActivity. Tapping a row returns a view intent for its URL to
 * the caller and closes the activity. A long press opens the options screen with that row's
 * bundle. The menu offers a delete-all dialog for the current source.
 */
package com.belvetia.firedown.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.BookmarkActivity;
import com.belvetia.firedown.ui.dialogs.DeleteBookmarkDialogFragment;
import com.belvetia.firedown.ui.dialogs.DeleteHistoryDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.NavigationUtils;
import viewmodel.BookmarksViewModel;
import viewmodels.HistoryViewModel;

public class WebListFragment extends ListFragment implements MenuProvider {
    /**
     * Set in onViewCreated before the menu provider is added, so the menu methods pick the
     * matching label and dialog.
     */
    public boolean bookmarks;

    /**
     * The last list from the view model; click positions index into it.
     */
    public List<Bundle> rows = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bookmarks = requireActivity() instanceof BookmarkActivity;
        // Scoped to this fragment, so the rows last only as long as this list screen.
        ViewModelProvider provider = new ViewModelProvider(this);
        (bookmarks ? provider.get(BookmarksViewModel.class).rows : provider.get(HistoryViewModel.class).rows)
                .observe(getViewLifecycleOwner(), list -> {
                    rows = list;
                    List<Map<String, String>> items = new ArrayList<>();
                    for (Bundle row : list) {
                        Map<String, String> item = new HashMap<>();
                        item.put("url", row.getString("com.mom.firedown.keys.share.url"));
                        String title = row.getString("com.mom.firedown.item.title");
                        // An empty or missing title falls back to the URL, so an untitled page
                        // shows its address on both lines.
                        item.put("title", TextUtils.isEmpty(title) ? item.get("url") : title);
                        items.add(item);
                    }
                    setListAdapter(new SimpleAdapter(requireContext(), items, android.R.layout.simple_list_item_2,
                            new String[]{"title", "url"}, new int[]{android.R.id.text1, android.R.id.text2}));
                });
        getListView().setOnItemLongClickListener((parent, item, position, id) -> {
            // The row's bundle is passed unchanged as the destination's arguments.
            NavigationUtils.navigate(NavHostFragment.findNavController(this), R.id.web_options_fragment, rows.get(position));
            // Returning true marks the long press as consumed, so no ordinary click follows it.
            return true;
        });
        requireActivity().addMenuProvider(this, getViewLifecycleOwner());
    }

    @Override
    public void onListItemClick(ListView list, View item, int position, long id) {
        Uri url = Uri.parse(rows.get(position).getString("com.mom.firedown.keys.share.url"));
        // The caller receives the row's URL as a view intent in the result.
        requireActivity().setResult(Activity.RESULT_OK, new Intent(Intent.ACTION_VIEW, url));
        requireActivity().finish();
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.web_delete_all, 0, bookmarks ? R.string.delete_bookmarks_title : R.string.delete_history_title);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.web_delete_all)
            return false;
        (bookmarks ? new DeleteBookmarkDialogFragment() : new DeleteHistoryDialogFragment())
                .show(getChildFragmentManager(), null);
        return true;
    }
}
