/*
 * Concrete WebHistoryDatabase. It builds its open helper from the supplied configuration and
 * tracks changes on the webhistory table. It declares no type converters, auto-migration specs or
 * auto-migrations. It lazily assembles a single WebHistoryDao holding an insert adapter, an update
 * adapter and two HistoryStatements, each bound to this database.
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
import data.UpdateAdapter;

import dao.HistoryStatement;
import dao.WebHistoryDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebHistoryDatabase_Impl extends WebHistoryDatabase {
    // Volatile so that the unlocked read never returns a DAO whose adapters or statements are
    // still unset.
    public volatile WebHistoryDao _webHistoryDao;

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
        // The callback combines the configuration, an OpenDelegate bound to this database and two
        // fixed strings. The configuration's helper factory builds the helper from it.
        final OpenHelperCallback _openCallback =
                new OpenHelperCallback(configuration, new OpenDelegate(this, 6, false), "8bae143505d65d0439c98de1194ff9b9", "9228fe4429d385ebfc58eeb6c47dc9d6");
        final OpenHelperConfig _sqliteConfig = new OpenHelperConfig(configuration.context, configuration.name, _openCallback, false, false);
        final OpenHelper _helper = configuration.helperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final ChangeTracker createChangeTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTablesMap = new HashMap<>(0);
        // The empty shadow and view maps leave webhistory as the only tracked table.
        return new ChangeTracker(this, _shadowTablesMap, _viewTablesMap, "webhistory");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(WebHistoryDao.class, Collections.<Class<?>>emptyList());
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
    public final WebHistoryDao webHistoryDao() {
        // Without the lock on the fast path, and with a second null test under the lock, at most
        // one DAO is ever built for this instance.
        if (_webHistoryDao != null) {
            return _webHistoryDao;
        } else {
            synchronized(this) {
                if(_webHistoryDao == null) {
                    // All four collaborators are attached to the local object before it is
                    // published, so readers never see a partly wired DAO.
                    WebHistoryDao dao = new WebHistoryDao();
                    dao.database = this;
                    dao.insertAdapter = new InsertAdapter(this, 12);
                    dao.updateAdapter = new UpdateAdapter(this, 6);
                    // The two HistoryStatements differ only in their constructor argument, and
                    // each is kept in its own field.
                    dao.statement = new HistoryStatement(this, 0);
                    dao.otherStatement = new HistoryStatement(this, 1);
                    _webHistoryDao = dao;
                }
                return _webHistoryDao;
            }
        }
    }
}
