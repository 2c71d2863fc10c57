package sheets;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ItemSelectionListener;

import models.SearchEngineItem;

/** Rows of a sheet's list, chosen by the id: 0 = search engines, the selected one marked. */
// Raw, so that each id's list (List<SearchEngineItem> ...) can be submitted.
@SuppressWarnings({"rawtypes", "unchecked"})
public class ItemAdapter extends ListAdapter {

    public final ItemSelectionListener listener;

    public final int id;

    // Id 0: the name of the marked engine, and the row last marked.
    public String selectedEngine;

    private int marked = RecyclerView.NO_POSITION;

    public ItemAdapter(DiffUtil.ItemCallback<Object> diff, ItemSelectionListener listener, Object selection, int id) {
        super(diff);
        this.listener = listener;
        this.id = id;
        if (id == 0)
            selectedEngine = (String) selection;
    }

    /** The position of the selected engine, or -1. */
    public int selectionIndex() {
        for (int i = 0; i < getItemCount(); i++) {
            if (((SearchEngineItem) getItem(i)).name.equals(selectedEngine))
                return i;
        }
        return RecyclerView.NO_POSITION;
    }

    /** Redraws the row at position and the row marked before it. */
    public void refresh(int position) {
        if (marked != RecyclerView.NO_POSITION)
            notifyItemChanged(marked);
        if (position != RecyclerView.NO_POSITION)
            notifyItemChanged(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        SearchEngineItem item = (SearchEngineItem) getItem(position);
        boolean selected = item.name.equals(selectedEngine);
        if (selected)
            marked = position;
        view.setText(item.name);
        view.setSelected(selected);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconId, 0,
                selected ? android.R.drawable.checkbox_on_background : 0, 0);
        view.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition(), v.getId()));
    }
}
