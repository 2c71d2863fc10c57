/*
 * Concrete WebBookmarkDatabase. It builds the open helper from the supplied configuration and
 * tracks changes on the webbookmark table. It declares no type converters, auto-migration specs or
 * auto-migrations. Its WebBookmarkDao is created once, on first request, by passing this database
 * to the DAO's constructor.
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

import dao.WebBookmarkDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebBookmarkDatabase_Impl extends WebBookmarkDatabase {
    // Volatile so that the lock-free read in webBookmarkDao sees the DAO only once it is fully
    // built.
    public volatile WebBookmarkDao _webBookmarkDao;

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig configuration) {
        // The callback holds the configuration, an OpenDelegate bound to this database and two
        // fixed strings. The configuration's helper factory produces the helper from it.
        final OpenHelperCallback _openCallback =
                new OpenHelperCallback(configuration, new OpenDelegate(this, 5, false), "403fa938ca9f3ee3afab4139eddef76d", "46181523343f2f7085eebd77afb1ac3c");
        final OpenHelperConfig _sqliteConfig = new OpenHelperConfig(configuration.context, configuration.name, _openCallback, false, false);
        final OpenHelper _helper = configuration.helperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final ChangeTracker createChangeTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTablesMap = new HashMap<>(0);
        // With both maps empty, webbookmark is the only table the tracker watches.
        return new ChangeTracker(this, _shadowTablesMap, _viewTablesMap, "webbookmark");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(WebBookmarkDao.class, Collections.<Class<?>>emptyList());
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
    public final WebBookmarkDao webBookmarkDao() {
        // The fast path returns without locking. The repeated check under the lock ensures one DAO
        // even when several threads arrive at the same time.
        if (_webBookmarkDao != null) {
            return _webBookmarkDao;
        } else {
            synchronized(this) {
                if(_webBookmarkDao == null) {
                    _webBookmarkDao = new WebBookmarkDao(this);
                }
                return _webBookmarkDao;
            }
        }
    }
}
