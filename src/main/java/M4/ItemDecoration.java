/*
 * Draws the platform's default divider between the rows of a vertical list.
 */
package M4;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

public final class ItemDecoration extends DividerItemDecoration {
    public ItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
