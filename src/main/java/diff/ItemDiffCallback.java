package diff;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import models.ArchivedTabState;
import models.TabModel;

/** The lists' item comparisons, by id: 6 archived tabs, 7 open tabs. */
public class ItemDiffCallback<T> extends DiffUtil.ItemCallback<T> {

    private final int id;

    public ItemDiffCallback(int id) {
        this.id = id;
    }

    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        switch (id) {
            case 6:
                return ((ArchivedTabState) oldItem).getSessionId().equals(((ArchivedTabState) newItem).getSessionId());
            case 7:
                return ((TabModel) oldItem).id == ((TabModel) newItem).id;
            default:
                return oldItem.equals(newItem);
        }
    }

    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        switch (id) {
            case 6: {
                ArchivedTabState a = (ArchivedTabState) oldItem, b = (ArchivedTabState) newItem;
                return Objects.equals(a.title, b.title) && Objects.equals(a.url, b.url) && a.date == b.date;
            }
            case 7: {
                TabModel a = (TabModel) oldItem, b = (TabModel) newItem;
                return Objects.equals(a.title, b.title) && Objects.equals(a.url, b.url);
            }
            default:
                return oldItem.equals(newItem);
        }
    }
}
