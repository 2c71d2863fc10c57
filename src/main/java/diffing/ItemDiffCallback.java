package diffing;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import models.SearchEngineItem;

/** List diffing, chosen by the id: 5 = search engines (by position, then name and icon); others by equals. */
public class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {

    public final int id;

    public ItemDiffCallback(int id) {
        this.id = id;
    }

    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        if (id == 5)
            return ((SearchEngineItem) oldItem).position == ((SearchEngineItem) newItem).position;
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        if (id == 5) {
            SearchEngineItem a = (SearchEngineItem) oldItem, b = (SearchEngineItem) newItem;
            return Objects.equals(a.name, b.name) && a.iconId == b.iconId;
        }
        return oldItem.equals(newItem);
    }
}
