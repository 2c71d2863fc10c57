/*
 * Concrete TabStateArchivedDatabase. It builds its open helper from the supplied configuration and
 * tracks changes on the tabstate table. It declares no type converters, auto-migration specs or
 * auto-migrations. It lazily assembles a single TabStateArchivedDao holding an insert adapter, an
 * update adapter and a SharedStatement, each bound to this database.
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

import dao.TabStateArchivedDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TabStateArchivedDatabase_Impl extends TabStateArchivedDatabase {
    // Volatile so that the unlocked read in tabStateArchivedDao never sees a DAO whose fields are
    // still being filled.
    public volatile TabStateArchivedDao _tabStateArchivedDao;

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
        final OpenHelperCallback _openCallback =
                new OpenHelperCallback(configuration, new OpenDelegate(this, 3), "7adbfea962cdaf7d60ad7ada44f5d05d", "b28f8ce21706810060dab9540152b837");
        final OpenHelperConfig _sqliteConfig = new OpenHelperConfig(configuration.context, configuration.name, _openCallback, false, false);
        final OpenHelper _helper = configuration.helperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final ChangeTracker createChangeTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTablesMap = new HashMap<>(0);
        // The empty shadow and view maps leave tabstate as the only table the tracker watches.
        return new ChangeTracker(this, _shadowTablesMap, _viewTablesMap, "tabstate");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(TabStateArchivedDao.class, Collections.<Class<?>>emptyList());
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
    public final TabStateArchivedDao tabStateArchivedDao() {
        // Once the DAO exists, callers return here without locking. Otherwise the null test is
        // repeated under the lock, so only one thread builds the DAO.
        if (_tabStateArchivedDao != null) {
            return _tabStateArchivedDao;
        } else {
            synchronized(this) {
                if(_tabStateArchivedDao == null) {
                    // Every field is set on the local object before it is stored in the volatile
                    // field, so the published DAO is complete.
                    TabStateArchivedDao dao = new TabStateArchivedDao();
                    dao.database = this;
                    dao.insertAdapter = new InsertAdapter(this, 9);
                    dao.updateAdapter = new UpdateAdapter(this, 3);
                    new SharedStatement(this, 24);
                    // The DAO's statement field holds a SharedStatement created against this
                    // database.
                    dao.statement = new SharedStatement(this, 25);
                    _tabStateArchivedDao = dao;
                }
                return _tabStateArchivedDao;
            }
        }
    }
}
