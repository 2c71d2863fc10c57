/*
 * Runnable that deletes the row for key through the given DAO. id 0 treats dao as a
 * TrackingPermissionDao and id 2 as a WebHistoryDao. Any other id does nothing, and dao must match
 * the id or the cast throws.
 */
package v4;

import dao.TrackingPermissionDao;
import dao.WebHistoryDao;

public class TrackingPermissionAction implements Runnable {
    public final int key;

    public final int id;

    public final Object dao;

    public TrackingPermissionAction(int key, int id, Object dao) {
        this.key = key;
        this.id = id;
        this.dao = dao;
    }

    @Override
    public void run() {
        switch (id) {
            case 0:
                ((TrackingPermissionDao) dao).delete(key);
                break;
            case 2:
                ((WebHistoryDao) dao).delete(key);
                break;
        }
    }
}
