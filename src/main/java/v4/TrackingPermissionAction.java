package v4;

import dao.TrackingPermissionDao;
import dao.WebHistoryDao;

/** A database task on a row picked by key, chosen by the id: 0 deletes a tracking row, 2 a webhistory row. */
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
