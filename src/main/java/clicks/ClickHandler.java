/*
 * Adds nothing to FabClickListener; it passes the login editor fragment and id to the superclass
 * as given.
 */
package clicks;

import base.FabClickListener;

import com.belvetia.firedown.settings.LoginEditFragment;

/** The login editor's name of the merged click listener (id 10). */
public class ClickHandler extends FabClickListener {
    public ClickHandler(LoginEditFragment fragment, int id) {
        super(fragment, id);
    }
}
