/*
 * RecyclerView list adapter with two modes chosen by id. Id 0 shows search engines with a
 * checkmark on the selected one. Id 1 shows label and value rows for a single download. Clicks go
 * to the ItemSelectionListener with the current adapter position and the clicked view's id.
 * Selection changes are redrawn through refresh, which uses the row last bound as selected.
 */
package sheets;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import utils.UiUtils;

import com.belvetia.firedown.R;

import java.text.DateFormat;
import java.util.Date;

import common.ActionsAdapter;

import listeners.ItemSelectionListener;

import models.DownloadItem;
import models.InfoEntry;

import models.SearchEngineItem;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ItemAdapter extends ListAdapter {
    public final ItemSelectionListener listener;

    public final int id;

    public String selectedEngine;

    // The position most recently bound as the selected engine. It is updated only inside
    // onBindViewHolder and never cleared.
    private int marked = RecyclerView.NO_POSITION;

    public ItemAdapter(DiffUtil.ItemCallback<Object> diff, ItemSelectionListener listener, Object selection, int id) {
        super(diff);
        this.listener = listener;
        this.id = id;
        // Id 0 reads the selection as the engine name. Any other id reads it as the DownloadItem
        // whose fields are shown.
        if (id == 0)
            selectedEngine = (String) selection;
        else
            download = (DownloadItem) selection;
    }

    public DownloadItem download;

    // Linear scan by name. Valid only in engine mode, because every item is cast to
    // SearchEngineItem. Returns NO_POSITION if no name matches.
    public int selectionIndex() {
        for (int i = 0; i < getItemCount(); i++) {
            if (((SearchEngineItem) getItem(i)).name.equals(selectedEngine))
                return i;
        }
        return RecyclerView.NO_POSITION;
    }

    // Rebinds the old marked row and the new one so their checkmarks swap. For example, with
    // engine 2 marked, setting selectedEngine and then calling refresh(4) redraws rows 2 and 4,
    // and binding row 4 moves marked to 4.
    public void refresh(int position) {
        if (marked != RecyclerView.NO_POSITION)
            notifyItemChanged(marked);
        if (position != RecyclerView.NO_POSITION)
            notifyItemChanged(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ActionsAdapter.textRow(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        if (id == 1) {
            InfoEntry entry = (InfoEntry) getItem(position);
            // Only viewType 0 entries show text, as the label, a newline, then the download field
            // chosen by the entry's id. Other entries render blank.
            view.setText(entry.viewType == 0 ? entry.text + "\n" + value(entry.id) : "");
            // The listener is set to null for non-data rows so a recycled view does not keep an
            // older row's click handler.
            view.setOnClickListener(entry.viewType == 0
                    ? v -> listener.onItemClick(holder.getBindingAdapterPosition(), v.getId()) : null);
            return;
        }
        SearchEngineItem item = (SearchEngineItem) getItem(position);
        boolean selected = item.name.equals(selectedEngine);
        if (selected)
            marked = position;
        view.setText(item.name);
        view.setSelected(selected);
        // The engine icon goes at the start and a checkbox drawable at the end only when selected.
        // Passing 0 clears a slot on recycled views.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconId, 0,
                selected ? android.R.drawable.checkbox_on_background : 0, 0);
        view.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition(), v.getId()));
    }

    // Picks the DownloadItem field whose view id matches row. Size is formatted as a file size and
    // date as a locale date. Unknown ids and null fields both give an empty string.
    public String value(int row) {
        DownloadItem d = download;
        String value = row == R.id.title ? d.title : row == R.id.url ? d.url : row == R.id.size ? UiUtils.formatFileSize(d.fileSize)
                : row == R.id.date ? DateFormat.getDateInstance().format(new Date(d.dateAdded))
                : row == R.id.pagetitle ? d.pageTitle : row == R.id.finalurl ? d.fileName
                : row == R.id.duration ? d.duration : row == R.id.source ? d.source : "";
        return value != null ? value : "";
    }
}
