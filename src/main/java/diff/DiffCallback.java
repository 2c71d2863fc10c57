/*
 * Binds the generic callback to LoginEntry; the comparison rules come from the id passed in.
 */
package diff;

import entities.LoginEntry;

/** The saved-logins name of the merged diff callback (id 4). */
public class DiffCallback extends ItemDiffCallback<LoginEntry> {
    public DiffCallback(int id) {
        super(id);
    }
}
