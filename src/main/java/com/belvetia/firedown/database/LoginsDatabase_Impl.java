/*
 * Concrete LoginsDatabase. It builds its open helper from the given configuration and tracks
 * changes on the logins table. It declares no type converters, auto-migration specs or
 * auto-migrations. It lazily assembles a single LoginsDao wired to this database with an insert
 * adapter and an update adapter.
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

import data.InsertAdapter;
import data.SharedStatement;
import data.UpdateAdapter;

import dao.LoginsDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoginsDatabase_Impl extends LoginsDatabase {
    // Volatile so that a thread taking the unlocked path sees the DAO only with all of its fields
    // already set.
    public volatile LoginsDao _loginsDao;

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
        final OpenHelperCallback _openCallback =
                new OpenHelperCallback(configuration, new OpenDelegate(this, 2), "bd956fff2ff2bfc5bda8ef9189177529", "eceaa7e9f67be0828c473e8bdd869209");
        final OpenHelperConfig _sqliteConfig = new OpenHelperConfig(configuration.context, configuration.name, _openCallback, false, false);
        final OpenHelper _helper = configuration.helperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final ChangeTracker createChangeTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTablesMap = new HashMap<>(0);
        // The empty shadow and view maps leave logins as the only tracked table.
        return new ChangeTracker(this, _shadowTablesMap, _viewTablesMap, "logins");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(LoginsDao.class, Collections.<Class<?>>emptyList());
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
    public final LoginsDao loginsDao() {
        // The first check runs without the lock; the lock is taken only while the DAO is still
        // null.
        if (_loginsDao != null) {
            return _loginsDao;
        } else {
            synchronized(this) {
                if(_loginsDao == null) {
                    // The DAO is filled through the local variable and published to the field
                    // last. No other thread can therefore see it with its database or adapters
                    // still null.
                    LoginsDao dao = new LoginsDao();
                    dao.database = this;
                    // The adapters are built against this database instance, the same one assigned
                    // to dao.database.
                    dao.insertAdapter = new InsertAdapter(this, 8);
                    dao.updateAdapter = new UpdateAdapter(this, 2);
                    new SharedStatement(this, 22);
                    new SharedStatement(this, 23);
                    _loginsDao = dao;
                }
                return _loginsDao;
            }
        }
    }
}
