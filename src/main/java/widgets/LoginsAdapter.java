/*
 * Shows login entries in a RecyclerView and redraws only the rows that changed. submitList diffs
 * the previous list against the new one with the supplied item callback, stores the new list, then
 * dispatches the updates. getItemCount and onBindViewHolder both read that stored list. Each row
 * shows the formatted url, and in mode 1 also the username. A tap reports the row's current
 * adapter position and the login id to the listener.
 */
package widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;

import entities.LoginEntry;

import java.util.ArrayList;
import java.util.List;

import listeners.OptionSelectListener;

import urls.UrlFormatter;

public class LoginsAdapter extends RecyclerView.Adapter<LoginsAdapter.Holder> {
    public static final class Differ {
        public List<Object> currentList = new ArrayList<>();
    }

    public final Differ differ = new Differ();

    private final DiffUtil.ItemCallback<LoginEntry> diffCallback;

    private final OptionSelectListener listener;

    private final int mode;

    public LoginsAdapter(DiffUtil.ItemCallback<LoginEntry> diffCallback, OptionSelectListener listener, int mode) {
        this.diffCallback = diffCallback;
        this.listener = listener;
        this.mode = mode;
    }

    public void submitList(List<LoginEntry> list) {
        List<Object> old = differ.currentList;
        // Copies the input, so later changes to the caller's list cannot drift from what the diff
        // saw.
        List<Object> next = new ArrayList<>(list);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            public int getOldListSize() { return old.size(); }
            public int getNewListSize() { return next.size(); }
            public boolean areItemsTheSame(int o, int n) { return diffCallback.areItemsTheSame((LoginEntry) old.get(o), (LoginEntry) next.get(n)); }
            public boolean areContentsTheSame(int o, int n) { return diffCallback.areContentsTheSame((LoginEntry) old.get(o), (LoginEntry) next.get(n)); }
        });
        // The new list must be stored before dispatching, because the notified RecyclerView may
        // call getItemCount and onBindViewHolder straight away.
        differ.currentList = next;
        result.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return differ.currentList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LoginEntry login = (LoginEntry) differ.currentList.get(position);
        holder.title.setText(UrlFormatter.format(login.url));
        // Any mode other than 1 clears the subtitle text and removes the subtitle from the layout.
        holder.subtitle.setText(mode == 1 ? login.username : null);
        holder.subtitle.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // Reads the position at click time rather than bind time, because rows may have moved
        // since binding. While an update is pending it can be RecyclerView.NO_POSITION, which is
        // -1.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition(), login.id));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView title, subtitle;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.login_row_title);
            subtitle = view.findViewById(R.id.login_row_subtitle);
        }
    }
}
