/*
 * Concrete DownloadDatabase. It builds the SQLite open helper from the supplied configuration and
 * tracks changes on the download table. It declares no type converters and no auto-migration
 * specs, but it contributes one auto-migration. Its DownloadDao is created lazily, once per
 * database instance.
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

import dao.DatabaseMigration;
import dao.DownloadDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDatabase_Impl extends DownloadDatabase {
    // Volatile so that the unlocked read in downloadDao sees the DAO only after its constructor
    // has finished.
    public volatile DownloadDao _downloadDao;

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
        // The open callback wraps the configuration, an OpenDelegate bound to this database and
        // two fixed strings. The configuration's helper factory then builds the helper from the
        // context, the database name and this callback.
        final OpenHelperCallback _openCallback =
                new OpenHelperCallback(configuration, new OpenDelegate(this), "11ebc950a2c96d41f7f4273e52520335", "c264e7d8776b6f55082b95243c6a8262");
        final OpenHelperConfig _sqliteConfig = new OpenHelperConfig(configuration.context, configuration.name, _openCallback, false, false);
        final OpenHelper _helper = configuration.helperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final ChangeTracker createChangeTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTablesMap = new HashMap<>(0);
        // Both maps are empty, so the tracker watches only the download table and no shadow or
        // view tables.
        return new ChangeTracker(this, _shadowTablesMap, _viewTablesMap, "download");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(DownloadDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap map) {
        ArrayList list = new ArrayList<>();
        // Unlike the other databases in this package, this one returns an auto-migration, built
        // with no arguments.
        list.add(new DatabaseMigration());
        return list;
    }

    @Override
    public final DownloadDao downloadDao() {
        // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two racing threads from each building one.
        if (_downloadDao != null) {
            return _downloadDao;
        } else {
            synchronized(this) {
                if(_downloadDao == null) {
                    _downloadDao = new DownloadDao(this);
                }
                return _downloadDao;
            }
        }
    }
}
