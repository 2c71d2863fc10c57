package data;

/** PLACEHOLDER for issue4's holder: the logins repository, made by App at start-up. */
public final class LoginsRepositoryHolder {

    public static LoginsRepository instance;
}
