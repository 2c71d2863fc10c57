/*
 * Passes the fragment and id unchanged to FabClickListener and adds no behaviour of its own.
 */
package listeners;

import androidx.fragment.app.Fragment;

import base.FabClickListener;

/** The archive screen's name of the merged click listener (id 5). */
public class ViewClickListener extends FabClickListener {
    public ViewClickListener(Fragment fragment, int id) {
        super(fragment, id);
    }
}
