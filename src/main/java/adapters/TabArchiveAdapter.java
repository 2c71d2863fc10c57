package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;

import java.util.HashSet;
import java.util.List;

import models.ArchivedTabState;

import recycler.OnItemClickListener;

/**
 * The archived tabs; selected positions are drawn activated. Rows report taps (with the view's id)
 * and long presses to the listener. a, a(), d(int), j and m() are the names the screen calls.
 */
public class TabArchiveAdapter extends ListAdapter<ArchivedTabState, TabArchiveAdapter.Holder> {

    public final HashSet<Integer> selectedItems = new HashSet<>();

    public final OnItemClickListener listener;

    public final Notifier a = new Notifier();

    public TabArchiveAdapter(DiffUtil.ItemCallback<ArchivedTabState> callback, OnItemClickListener listener) {
        super(callback);
        this.listener = listener;
    }

    public final int a() {
        return getItemCount();
    }

    public final void d(int count) {
        notifyItemRangeChanged(0, count);
    }

    public final void j(RecyclerView.AdapterDataObserver observer) {
        registerAdapterDataObserver(observer);
    }

    public final List<ArchivedTabState> m() {
        return getCurrentList();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The open tabs' row, its button made the delete button.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_item, parent, false));
        ImageButton delete = holder.itemView.findViewById(R.id.tab_close);
        delete.setId(R.id.archived_delete);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        delete.setContentDescription(parent.getContext().getString(R.string.archived_delete));
        View.OnClickListener click = v -> listener.OnItemClick(holder.getBindingAdapterPosition(), v.getId());
        holder.itemView.setOnClickListener(click);
        delete.setOnClickListener(click);
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemSelected(holder.getBindingAdapterPosition());
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ArchivedTabState tab = getItem(position);
        holder.title.setText(tab.title);
        holder.url.setText(tab.url);
        holder.itemView.setActivated(selectedItems.contains(position));
    }

    public static class Holder extends RecyclerView.ViewHolder {

        final TextView title, url;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tab_title);
            url = view.findViewById(R.id.tab_url);
        }
    }

    /** Row-change notices: d(position, count, payload). */
    public final class Notifier {

        public void d(int position, int count, Object payload) {
            notifyItemRangeChanged(position, count, payload);
        }
    }
}
