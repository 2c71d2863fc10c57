/*
 * Shows autocomplete suggestions, each a Bundle, as two-line rows and hands the clicked Bundle to
 * a SuggestionClickListener. ListAdapter diffs every submitted list with the given
 * DiffItemCallback, so only changed rows are rebound.
 */
package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import bookmarks.SuggestionClickListener;

import diff.DiffItemCallback;

public class AutoCompleteAdapter extends ListAdapter<Bundle, AutoCompleteAdapter.Holder> {
    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView title, url;

        Holder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            url = view.findViewById(android.R.id.text2);
        }
    }

    private final SuggestionClickListener listener;

    public AutoCompleteAdapter(DiffItemCallback diff, SuggestionClickListener listener) {
        super(diff);
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_2 provides text1 and text2, which Holder reads as title and url.
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Bundle row = getItem(position);
        // A missing key makes getString return null, which leaves that line blank instead of
        // failing.
        holder.title.setText(row.getString("com.mom.firedown.item.title"));
        holder.url.setText(row.getString("com.mom.firedown.keys.share.url"));
        // The click listener is replaced on every bind and captures this row's Bundle, so a
        // recycled view always reports the item it currently shows.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(row));
    }
}
