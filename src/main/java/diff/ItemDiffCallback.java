/*
 * Single DiffUtil callback shared by several list types. The constructor id chooses which type the
 * items are cast to and which fields are compared, and unknown ids fall back to equals().
 */
package diff;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import entities.LoginEntry;

import models.ArchivedTabState;
import models.SearchEngineItem;
import models.TabModel;

public class ItemDiffCallback<T> extends DiffUtil.ItemCallback<T> {
    /**
     * Selects both the identity rule and the content rule, so the two overrides must always use
     * the same case numbers.
     */
    private final int id;

    public ItemDiffCallback(int id) {
        this.id = id;
    }

    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        // Identity uses a stable key per type: login id, search engine position, archived session
        // id or tab id. The cast fails if the id does not match the item type.
        switch (id) {
            case 4:
                return ((LoginEntry) oldItem).id == ((LoginEntry) newItem).id;
            case 5:
                return ((SearchEngineItem) oldItem).position == ((SearchEngineItem) newItem).position;
            case 6:
                return ((ArchivedTabState) oldItem).getSessionId().equals(((ArchivedTabState) newItem).getSessionId());
            case 7:
                return ((TabModel) oldItem).id == ((TabModel) newItem).id;
            default:
                // Used for every unlisted id, so items compared this way are the same item only
                // when equals() says so.
                return oldItem.equals(newItem);
        }
    }

    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        // Content equality decides whether a matched row is redrawn. For example, a tab whose
        // title changes while its url stays the same has the same item but different contents.
        switch (id) {
            case 4: {
                LoginEntry a = (LoginEntry) oldItem, b = (LoginEntry) newItem;
                return Objects.equals(a.url, b.url) && Objects.equals(a.username, b.username)
                        && Objects.equals(a.password, b.password) && a.date == b.date;
            }
            case 5: {
                SearchEngineItem a = (SearchEngineItem) oldItem, b = (SearchEngineItem) newItem;
                return Objects.equals(a.name, b.name) && a.iconId == b.iconId;
            }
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
