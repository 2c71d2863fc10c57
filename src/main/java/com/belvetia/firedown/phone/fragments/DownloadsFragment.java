/*
 * Lists download rows from the activity-scoped DownloadsViewModel and turns option picks from
 * other screens into actions. A row tap opens the options screen with the row and its position.
 * That screen returns a DownloadActionEvent through this entry's SavedStateHandle; the event is
 * matched to its row by position and run by act. Sort results return the same way and push the
 * saved sort order into the view model.
 */
package com.belvetia.firedown.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import utils.UiUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;
import com.bumptech.glide.Glide;

import entity.DownloadEntity;
import models.DownloadActionEvent;
import models.DownloadItem;
import settings.DownloadSettings;
import utils.NavigationUtils;
import viewmodel.DownloadsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadsFragment extends ListFragment implements MenuProvider {
    public static final String ITEM = "com.mom.firedown.download.item", SORT = "com.mom.firedown.download.sort",
            KEY = "com.mom.firedown.item.id";

    public DownloadsViewModel viewModel;

    /**
     * The last list delivered by the view model. Adapter positions, tap handlers and returned
     * events all index into it.
     */
    public List<DownloadEntity> rows = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so other fragments in it share the same rows, sort and
        // cancelTarget.
        viewModel = new ViewModelProvider(requireActivity()).get(DownloadsViewModel.class);
        viewModel.rows.observe(getViewLifecycleOwner(), list -> {
            rows = list;
            List<Map<String, Object>> items = new ArrayList<>();
            for (DownloadEntity row : list) {
                Map<String, Object> item = new HashMap<>();
                item.put("name", row.fileName);
                // Status 0 shows progress such as "42 %", status 1 the formatted size, and any
                // other value the failure text.
                item.put("state", row.fileStatus == 0 ? row.fileProgress + " %"
                        : row.fileStatus == 1 ? UiUtils.formatFileSize(row.fileSize) : getString(R.string.download_failed));
                // The whole entity is bound as the thumbnail data, so Glide can build a preview
                // from it.
                item.put("thumbnail", row);
                items.add(item);
            }
            SimpleAdapter adapter = new SimpleAdapter(requireContext(), items, R.layout.download_row,
                    new String[]{"name", "state", "thumbnail"}, new int[]{android.R.id.text1, android.R.id.text2, android.R.id.icon});
            // Each thumbnail loads through GlideModule's DownloadEntity loaders.
            adapter.setViewBinder((v, data, text) -> {
                if (v instanceof ImageView)
                    Glide.with(this).load(data).placeholder(R.drawable.download_thumbnail).into((ImageView) v);
                // Returning true only for the image stops SimpleAdapter from binding the entity
                // itself; the text views keep the default binding.
                return v instanceof ImageView;
            });
            setListAdapter(adapter);
        });
        SavedStateHandle results = nav().getCurrentBackStackEntry().getSavedStateHandle();
        results.<DownloadActionEvent>getLiveData(ITEM).observe(getViewLifecycleOwner(), event -> {
            // The position is checked against the current rows before it is used.
            if (event != null && event.position < rows.size()) {
                // Clearing the value first stops the same event from running again when the
                // observer reattaches, for example after returning to this screen.
                results.set(ITEM, null);
                DownloadEntity row = rows.get(event.position);
                // Posted so the action, which may navigate, runs after the current observer call
                // has finished.
                view.post(() -> act(event, row));
            }
        });
        results.<DownloadActionEvent>getLiveData(SORT).observe(getViewLifecycleOwner(), event -> {
            if (event != null) {
                results.set(SORT, null);
                // The event's contents are ignored; only its arrival matters, and the order is
                // read from DownloadSettings.
                viewModel.sort.setValue(DownloadSettings.sortSettings.getSortOrder());
            }
        });
        // Tied to the view lifecycle, so the menu items are removed along with the view.
        requireActivity().addMenuProvider(this, getViewLifecycleOwner());
    }

    public NavController nav() {
        return NavHostFragment.findNavController(this);
    }

    public void show(int destination, Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY, value);
        NavigationUtils.navigate(nav(), destination, bundle);
    }

    @Override
    public void onListItemClick(ListView list, View item, int position, long id) {
        Bundle bundle = new Bundle();
        // DownloadItem.of converts the entity into the parcelable the options screen expects. The
        // position lets the returned event find the row again.
        bundle.putParcelable(KEY, DownloadItem.of(rows.get(position)));
        bundle.putInt("com.mom.firedown.item.position", position);
        NavigationUtils.navigate(nav(), R.id.downloads_option_fragment, bundle);
    }

    /**
     * Maps the chosen option's drawable id to an action. Open returns a view intent for the file
     * to the caller and closes the activity. Share sends the source URL as text through a chooser.
     * Edit, delete and info open their screens. Cancel stores the uid in the view model before
     * opening the confirmation screen.
     */
    public void act(DownloadActionEvent event, DownloadEntity row) {
        int action = event.actionId;
        if (action == R.drawable.option_open) {
            requireActivity().setResult(Activity.RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(row.filePath))));
            requireActivity().finish();
        } else if (action == R.drawable.option_share) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, row.fileUrl), getString(R.string.share_title)));
        } else if (action == R.drawable.option_edit) {
            show(R.id.rename_file_fragment, row);
        } else if (action == R.drawable.option_delete) {
            show(R.id.delete_downloads_fragment, row);
        } else if (action == R.drawable.option_info) {
            // Info uses the item carried by the event rather than the row.
            show(R.id.downloads_info_fragment, event.item);
        } else if (action == R.drawable.option_cancel) {
            viewModel.cancelTarget = row.uid;
            NavigationUtils.navigate(nav(), R.id.cancel_operation_fragment);
        }
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.downloads_sort_fragment, 0, R.string.downloads_sort);
        menu.add(0, R.id.delete_downloads_fragment, 0, R.string.delete_downloads_title);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.downloads_sort_fragment) {
            NavigationUtils.navigate(nav(), R.id.downloads_sort_fragment);
        } else if (item.getItemId() == R.id.delete_downloads_fragment) {
            Bundle bundle = new Bundle();
            // A new list is built from the current rows, so later updates to rows do not reach the
            // delete screen.
            bundle.putParcelableArrayList("com.mom.firedown.item.list.id", new ArrayList<>(rows));
            NavigationUtils.navigate(nav(), R.id.delete_downloads_fragment, bundle);
        } else {
            // Other ids are left to the other menu providers.
            return false;
        }
        return true;
    }
}
