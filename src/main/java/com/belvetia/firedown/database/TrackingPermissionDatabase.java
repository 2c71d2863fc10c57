/*
 * Abstract database whose only member hands out the TrackingPermissionDao.
 */
package com.belvetia.firedown.database;

import persistence.BaseDatabase;

import dao.TrackingPermissionDao;

public abstract class TrackingPermissionDatabase extends BaseDatabase {


    public abstract TrackingPermissionDao trackingPermissionDao();

}
