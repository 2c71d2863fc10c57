/*
 * Concrete TrackingPermissionDatabase. It builds the open helper from the supplied configuration
 * and tracks changes on the tracking table. It declares no type converters, auto-migration specs
 * or auto-migrations. It creates a single TrackingPermissionDao on first request, and that DAO's
 * constructor receives this database.
 */
package com.belvetia.firedown.database;

import callback.OpenHelperCallback;

import persistence.ChangeTracker;
import persistence.DatabaseConfig;

import helperconfig.OpenHelperConfig;

import sqlite.OpenHelper;

import schema.OpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.TrackingPermissionDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackingPermissionDatabase_Impl extends TrackingPermissionDatabase {
    // Volatile so that the read outside the lock sees the DAO only after its constructor has
    // returned.
    public volatile TrackingPermissionDao _trackingPermissionDao;

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
        // An OpenDelegate bound to this database and two fixed strings go into the callback. The
        // configuration's helper factory then builds the helper from the context, the database
        // name and this callback.
        final OpenHelperCallback _openCallback =
                new OpenHelperCallback(configuration, new OpenDelegate(this, 4), "64e6ae775b05407447b1a1e7b423e7c0", "7a03b2a4b9f028bde29e18648b891318");
        final OpenHelperConfig _sqliteConfig = new OpenHelperConfig(configuration.context, configuration.name, _openCallback, false, false);
        final OpenHelper _helper = configuration.helperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final ChangeTracker createChangeTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTablesMap = new HashMap<>(0);
        // No shadow or view tables are mapped, so only the tracking table is watched.
        return new ChangeTracker(this, _shadowTablesMap, _viewTablesMap, "tracking");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(TrackingPermissionDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap map) {
        // The empty list means this database contributes no automatic migrations.
        return new ArrayList<>();
    }

    @Override
    public final TrackingPermissionDao trackingPermissionDao() {
        // Double-checked locking. Repeating the null test inside the lock keeps two threads that
        // both missed the fast path from each creating a DAO.
        if (_trackingPermissionDao != null) {
            return _trackingPermissionDao;
        } else {
            synchronized(this) {
                if(_trackingPermissionDao == null) {
                    _trackingPermissionDao = new TrackingPermissionDao(this);
                }
                return _trackingPermissionDao;
            }
        }
    }
}
