/*
 * Abstract database that hands out the WebVisitedDao and holds one migration, taking the schema
 * from version 1 to version 2.
 */
package com.belvetia.firedown.database;

import persistence.BaseDatabase;

import dao.DatabaseMigration;
import dao.WebVisitedDao;

public abstract class WebVisitedDatabase extends BaseDatabase {


    public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, 9);

    public abstract WebVisitedDao webVisitedDao();

}
