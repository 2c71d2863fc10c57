/*
 * A RecyclerView adapter that shows one text row per label, optionally with an icon, and routes
 * clicks to a listener whose type depends on id. With id 0 the rows are plain and clicks go to an
 * OnItemClickListener; with id 1 they get icons and clicks go to an ItemSelectionListener; with id
 * 2 they get icons plus long clicks through an OptionSelectListener. The listener is held as
 * Object and cast during binding, so it must match id.
 */
package common;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listeners.ItemSelectionListener;
import listeners.OptionSelectListener;

import recycler.OnItemClickListener;

public class ActionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One row per entry; when id is not 0, drawables needs at least as many entries.
     */
    public final String[] labels;

    public final int[] drawables;

    public final Object listener;

    public final int id;

    public ActionsAdapter(String[] labels, int[] drawables, Object listener, int id) {
        this.labels = labels;
        this.drawables = drawables;
        this.listener = listener;
        this.id = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return textRow(parent);
    }

    // A padded text row with room for an icon; the sheets' lists share it.
    public static RecyclerView.ViewHolder textRow(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // 16dp in pixels, e.g. 32 at density 2, used as the padding around the text and as the gap
        // before the icon.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(labels[position]);
        if (id == 0) {
            OnItemClickListener rows = (OnItemClickListener) listener;
            // The position is read at tap time rather than captured at bind time, so a row that
            // has since moved reports its current index.
            view.setOnClickListener(v -> rows.OnItemClick(holder.getBindingAdapterPosition(), v.getId()));
            return;
        }
        Drawable icon = view.getContext().getDrawable(drawables[position]);
        // The icon is a square one and a half times the padding, e.g. 48 pixels when the padding
        // is 32.
        icon.setBounds(0, 0, view.getPaddingLeft() * 3 / 2, view.getPaddingLeft() * 3 / 2);
        view.setCompoundDrawablesRelative(icon, null, null, null);
        if (id == 2) {
            OptionSelectListener options = (OptionSelectListener) listener;
            view.setOnClickListener(v -> options.onItemClick(holder.getBindingAdapterPosition(), v.getId()));
            // Returning true consumes the long press, so no plain click follows it.
            view.setOnLongClickListener(v -> {
                options.onItemLongClick(holder.getBindingAdapterPosition());
                return true;
            });
        }
        if (id == 1) {
            ItemSelectionListener options = (ItemSelectionListener) listener;
            view.setOnClickListener(v -> options.onItemClick(holder.getBindingAdapterPosition(), v.getId()));
        }
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }
}
