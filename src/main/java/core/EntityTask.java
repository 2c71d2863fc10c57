package core;

import dao.TrackingPermissionDao;

import entities.TrackingPermission;

/** A database write, chosen by the id: 2 inserts a tracking row. */
public class EntityTask implements Runnable {

    public final int id;

    public final Object dao;

    public final Object entity;

    public EntityTask(int id, Object dao, Object entity) {
        this.id = id;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public void run() {
        if (id == 2)
            ((TrackingPermissionDao) dao).insert((TrackingPermission) entity);
    }
}
