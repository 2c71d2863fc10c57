/*
 * Adds nothing to BackCallback; it passes the id and login editor fragment to the superclass
 * constructor as given.
 */
package callbacks;

import base.BackCallback;

import com.belvetia.firedown.settings.LoginEditFragment;

/** The login editor's name of the merged back callback (id 5). */
public class BackPressHandler extends BackCallback {
    public BackPressHandler(int id, LoginEditFragment fragment) {
        super(id, fragment);
    }
}
