/*
 * Abstract database whose only member hands out the TabStateArchivedDao.
 */
package com.belvetia.firedown.database;

import persistence.BaseDatabase;

import dao.TabStateArchivedDao;

public abstract class TabStateArchivedDatabase extends BaseDatabase {


    public abstract TabStateArchivedDao tabStateArchivedDao();

}
