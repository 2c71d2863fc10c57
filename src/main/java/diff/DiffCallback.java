package diff;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import entities.LoginEntry;

import java.util.Objects;

public class DiffCallback extends DiffUtil.ItemCallback<LoginEntry> {
    public final int id;

    public DiffCallback(int id) {
        this.id = id;
    }

    @Override
    public boolean areItemsTheSame(@NonNull LoginEntry oldItem, @NonNull LoginEntry newItem) {
        return oldItem.id == newItem.id;
    }

    @Override
    public boolean areContentsTheSame(@NonNull LoginEntry oldItem, @NonNull LoginEntry newItem) {
        return Objects.equals(oldItem.url, newItem.url) && Objects.equals(oldItem.username, newItem.username)
                && Objects.equals(oldItem.password, newItem.password) && oldItem.date == newItem.date;
    }
}
