/*
 * Shows open tabs as list or grid rows. AsyncListDiffer compares each submitted list off the main
 * thread and dispatches the updates to this adapter, so the item count and binding read the
 * differ's current list rather than keeping their own. Thumbnails come from the live session in
 * SessionRegistry, not from TabModel.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;

import androidx.recyclerview.widget.AsyncListDiffer;

import gecko.GeckoTab;
import gecko.SessionRegistry;

import java.util.List;

import models.TabModel;

import recycler.OnItemClickListener;

public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.Holder> {
    public final AsyncListDiffer<TabModel> differ;

    public final OnItemClickListener listener;

    public boolean listMode;

    public TabsAdapter(DiffUtil.ItemCallback<TabModel> callback, OnItemClickListener listener, boolean listMode) {
        differ = new AsyncListDiffer<>(this, callback);
        this.listener = listener;
        this.listMode = listMode;
    }

    public void submitList(List<TabModel> tabs) {
        differ.submitList(tabs);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, and onCreateViewHolder inflates it
        // directly. Changing listMode affects only rows created or rebound afterwards.
        return listMode ? R.layout.tab_item : R.layout.tab_grid_item;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        View.OnClickListener click = v -> listener.OnItemClick(holder.getBindingAdapterPosition(), v.getId());
        holder.itemView.setOnClickListener(click);
        // Both layouts must contain tab_close, or this lookup returns null and the call throws.
        holder.itemView.findViewById(R.id.tab_close).setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TabModel tab = differ.getCurrentList().get(position);
        // A null or empty title falls back to the url.
        holder.title.setText(tab.title == null || tab.title.isEmpty() ? tab.url : tab.title);
        holder.url.setText(tab.url);
        holder.url.setVisibility(listMode ? View.VISIBLE : View.GONE);
        GeckoTab open = SessionRegistry.instance.getSessionHolder(tab.id);
        // A tab with no live session clears the image, so a recycled holder does not keep an old
        // thumbnail.
        holder.thumbnail.setImageBitmap(open == null ? null : open.thumbnail);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title, url;
        final ImageView thumbnail;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tab_title);
            url = view.findViewById(R.id.tab_url);
            thumbnail = view.findViewById(R.id.tab_thumbnail);
        }
    }
}
