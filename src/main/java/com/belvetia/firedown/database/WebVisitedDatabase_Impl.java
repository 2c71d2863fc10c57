/*
 * Concrete WebVisitedDatabase. It builds the open helper from the supplied configuration and
 * tracks changes on the webvisited table. It declares no type converters, auto-migration specs or
 * auto-migrations. The WebVisitedDao is created once, on first request, with this database passed
 * to its constructor.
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

import dao.WebVisitedDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebVisitedDatabase_Impl extends WebVisitedDatabase {
    // Volatile so that the read outside the lock sees the DAO only after its construction has
    // completed.
    public volatile WebVisitedDao _webVisitedDao;

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
        // An OpenDelegate bound to this database and two fixed strings form the callback. The
        // configuration's helper factory turns it into the helper.
        final OpenHelperCallback _openCallback =
                new OpenHelperCallback(configuration, new OpenDelegate(this, 7, false), "3cebcfd454cce5c72433274c362f0cfb", "025afb11a0fa47b74dca230cd323f40c");
        final OpenHelperConfig _sqliteConfig = new OpenHelperConfig(configuration.context, configuration.name, _openCallback, false, false);
        final OpenHelper _helper = configuration.helperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final ChangeTracker createChangeTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTablesMap = new HashMap<>(0);
        // No shadow or view tables are mapped, so the tracker watches only webvisited.
        return new ChangeTracker(this, _shadowTablesMap, _viewTablesMap, "webvisited");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(WebVisitedDao.class, Collections.<Class<?>>emptyList());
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
    public final WebVisitedDao webVisitedDao() {
        // Double-checked locking. Callers skip the lock once the DAO exists, and the inner check
        // prevents a second DAO when two threads race here.
        if (_webVisitedDao != null) {
            return _webVisitedDao;
        } else {
            synchronized(this) {
                if(_webVisitedDao == null) {
                    _webVisitedDao = new WebVisitedDao(this);
                }
                return _webVisitedDao;
            }
        }
    }
}
