/*
 * Abstract database whose only member hands out the LoginsDao.
 */
package com.belvetia.firedown.database;

import persistence.BaseDatabase;

import dao.LoginsDao;

public abstract class LoginsDatabase extends BaseDatabase {


    public abstract LoginsDao loginsDao();

}
