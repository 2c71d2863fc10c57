/*
 * Diff callback for share items stored as Bundles. It is built only with id 5, and it matches
 * items on the int item id.
 */
package diff;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class DiffItemCallback extends DiffUtil.ItemCallback<Bundle> {
    public DiffItemCallback(int id) {
        // Any other id fails here at construction rather than comparing the wrong keys later.
        if (id != 5)
            throw new IllegalArgumentException("Unknown diff " + id);
    }

    @Override
    public boolean areItemsTheSame(Bundle a, Bundle b) {
        return a.getInt("com.mom.firedown.item.id") == b.getInt("com.mom.firedown.item.id");
    }

    @Override
    public boolean areContentsTheSame(Bundle a, Bundle b) {
        // An item counts as unchanged only when both the share url and the title are equal;
        // Objects.equals treats two nulls as equal.
        return Objects.equals(a.getString("com.mom.firedown.keys.share.url"), b.getString("com.mom.firedown.keys.share.url"))
                && Objects.equals(a.getString("com.mom.firedown.item.title"), b.getString("com.mom.firedown.item.title"));
    }
}
