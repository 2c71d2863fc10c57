/*
 * Subclass of BackCallback that adds nothing; the id passed in selects the behavior.
 */
package base;

import androidx.fragment.app.Fragment;

/** The browser's name of the merged back callback (id 0). */
public final class BackPressCallback extends BackCallback {
    public BackPressCallback(int id, Fragment fragment) {
        super(id, fragment);
    }
}
