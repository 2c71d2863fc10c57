package v4;

import dao.LoginsDao;

import entities.LoginEntry;

/** PLACEHOLDER for issue4's class. Work on one login, run on the database executor: 0 saves it, 1 deletes it. */
public class LoginAction implements Runnable {

    private final LoginsDao dao;

    private final LoginEntry login;

    public final int id;

    public LoginAction(LoginsDao dao, LoginEntry login, int id) {
        this.dao = dao;
        this.login = login;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 0)
            dao.insert(login);
        else
            dao.delete(login);
    }
}
