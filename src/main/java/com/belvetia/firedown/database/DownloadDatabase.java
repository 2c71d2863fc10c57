/*
 * Abstract database that hands out the DownloadDao and holds six schema migrations, chained one
 * version apart from version 1 to version 7.
 */
package com.belvetia.firedown.database;

import persistence.BaseDatabase;

import dao.DatabaseMigration;
import dao.DownloadDao;

public abstract class DownloadDatabase extends BaseDatabase {

    /**
     * Each step spans one version, so a store at version 3 can reach 7 through the steps 3 to 4, 4
     * to 5, 5 to 6 and 6 to 7.
     */
    public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, 0);
    public static final DatabaseMigration MIGRATION_2_3 = new DatabaseMigration(2, 3, 1);
    public static final DatabaseMigration MIGRATION_3_4 = new DatabaseMigration(3, 4, 2);
    public static final DatabaseMigration MIGRATION_4_5 = new DatabaseMigration(4, 5, 3);
    public static final DatabaseMigration MIGRATION_5_6 = new DatabaseMigration(5, 6, 4);
    public static final DatabaseMigration MIGRATION_6_7 = new DatabaseMigration(6, 7, 5);

    public abstract DownloadDao downloadDao();

}
