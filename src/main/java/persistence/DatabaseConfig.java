/*
 * Wraps Room's DatabaseConfiguration, exposing its context and name and adapting its SQLite
 * open-helper factory. HelperFactory.create turns an OpenHelperConfig into an OpenHelper by asking
 * the wrapped factory for a helper built from that config's configuration.
 */
package persistence;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import helperconfig.OpenHelperConfig;

import sqlite.OpenHelper;

public final class DatabaseConfig {
    public final DatabaseConfiguration configuration;

    public final Context context;

    public final String name;

    public final HelperFactory helperFactory;

    public DatabaseConfig(DatabaseConfiguration configuration) {
        this.configuration = configuration;
        this.context = configuration.context;
        this.name = configuration.name;
        // Each DatabaseConfig gets its own HelperFactory, all around the same Room factory.
        this.helperFactory = new HelperFactory(configuration.sqliteOpenHelperFactory);
    }

    public static final class HelperFactory {
        public final SupportSQLiteOpenHelper.Factory factory;

        public HelperFactory(SupportSQLiteOpenHelper.Factory factory) {
            this.factory = factory;
        }

        public OpenHelper create(OpenHelperConfig config) {
            return new OpenHelper(factory.create(config.configuration));
        }
    }
}
