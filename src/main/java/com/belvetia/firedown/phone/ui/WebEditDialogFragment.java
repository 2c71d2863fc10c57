/*
 * Edits the title and URL of one bookmark or one history entry, picked by the item id and the edit
 * flag in the arguments. The fields are filled from the matching view model's rows once they
 * arrive, and the save button hands the edited values back to that same view model.
 */
package com.belvetia.firedown.phone.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.belvetia.firedown.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dialog.BaseDialogFragment;
import viewmodel.BookmarksViewModel;
import viewmodels.HistoryViewModel;

public class WebEditDialogFragment extends BaseDialogFragment {
    public EditText title, url;

    @Override
    public Dialog onCreateDialog() {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.web_edit, null);
        title = view.findViewById(R.id.web_title);
        url = view.findViewById(R.id.web_url);
        int id = arguments.getInt("com.mom.firedown.item.id");
        boolean bookmark = arguments.getBoolean("com.mom.firedown.edit");
        ViewModelProvider provider = new ViewModelProvider(this);
        BookmarksViewModel bookmarks = provider.get(BookmarksViewModel.class);
        HistoryViewModel history = provider.get(HistoryViewModel.class);
        (bookmark ? bookmarks.rows : history.rows).observe(this, rows -> {
            for (Bundle row : rows) {
                if (row.getInt("com.mom.firedown.item.id") == id && url.length() == 0) {
                    title.setText(row.getString("com.mom.firedown.item.title"));
                    url.setText(row.getString("com.mom.firedown.keys.share.url"));
                }
            }
        });
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.web_edit)
                .setView(view)
                .setPositiveButton(R.string.web_save, (dialog, which) -> {
                    String newUrl = url.getText().toString().trim();
                    // A URL that is blank after trimming saves nothing, though the dialog still
                    // closes as any positive button does.
                    if (newUrl.isEmpty())
                        return;
                    // The same flag that chose which rows to observe chooses which view model
                    // receives the edit.
                    if (bookmark)
                        bookmarks.edit(id, newUrl, title.getText().toString());
                    else
                        history.edit(id, newUrl, title.getText().toString());
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
